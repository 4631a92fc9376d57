/*
 * Provides a read-only SQLite database shipped prebuilt in the app's assets. prepareDatabase
 * copies the asset to the database path when no openable file is there, and openDatabase then
 * opens that path read-only, so callers run them in that order. onCreate and onUpgrade do nothing,
 * so all tables come from the copied file.
 */
package emicalculator.offlinedictionarydemo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DictionaryDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Serves both as the asset name copied from and as the database file name at the target path.
     */
    private static String databaseFileName = "gst151117v4.db";
    private static String databasePath = "";
    private final Context context;
    private SQLiteDatabase database;


    //constructor
    public DictionaryDatabaseHelper(Context context) {
        super(context, databaseFileName, null, 1);
        this.context = context;

        // Static, so each new helper rewrites the path shared by all instances.
        databasePath = context.getDatabasePath(databaseFileName).toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Counts the database as present when it opens read-only; a missing or unreadable file raises
     * SQLiteException and counts as absent.
     */
    private boolean checkDatabase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(databasePath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database does not exist
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    // copies the bundled database from assets to the database path
    private void copyDatabase() throws IOException {
        InputStream inputStream = context.getAssets().open(databaseFileName);
        OutputStream outputStream = new FileOutputStream(databasePath);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((length = (inputStream.read(buffer))) > 0) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    public void prepareDatabase() throws IOException {
        boolean dbExist = checkDatabase();
        if (dbExist) {
            // database exists
        } else {
            // Called first so the framework creates the database directory before the file is
            // written over, and closed so that the next open reads the copied file.
            getWritableDatabase().close();
            try {
                copyDatabase();
            } catch (IOException e) {
                // A failed copy becomes an unchecked Error, which handlers catching Exception do
                // not intercept.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Keeps this handle in database so close() releases it along with the helper's own connection.
     */
    public void openDatabase() throws SQLException {
        database = SQLiteDatabase.openDatabase(databasePath, null,
                SQLiteDatabase.OPEN_READONLY);
    }


}
