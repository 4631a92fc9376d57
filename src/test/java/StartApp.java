/*
 * Runs the app's start-up as one Robolectric test. It first sets the device setting and the
 * preference the app reads. It then advances the main looper in steps and builds a new controller
 * for each in-package activity start. The loop stops after three seconds with no new start, or
 * after ninety seconds in all. The last controller's activity, and a dialog if one is showing, are
 * then dumped as text and as a PNG.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: starts the config server stand-in (unless -Dstart.noServer=true),
 * points BASE_URL at it, launches the manifest's launcher activity, plays the system's part of starting
 * the activities the app asks for, and once nothing changes any more prints the screen that is showing
 * and writes its PNG to target/start-screen.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a system property; when the property is absent it gives false,
        // so the server is started.
        ConfigServer server = Boolean.getBoolean("start.noServer") ? null : new ConfigServer().start();
        Application app = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID; Robolectric has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60");
        // Without a server the preference is not touched here.
        if (server != null) {
            app.getSharedPreferences("my_pref_av", 0).edit().putString("BASE_URL", server.getBaseUrl()).commit();
        }
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> controller = launch(launch);
            long quietSince = System.currentTimeMillis();
            long deadline = quietSince + 90_000;
            // Every new start resets quietSince, so a chain of screens that open one another keeps
            // the loop going until the ninety-second deadline.
            while (System.currentTimeMillis() - quietSince < 3_000 && System.currentTimeMillis() < deadline) {
                // Moves the looper's clock 100 ms and runs every task that falls due, so delayed
                // posts such as splash timers fire.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                        // Only a finishing screen is taken down; one that stays under the new
                        // screen is left alive, as it would be on a device.
                        if (controller.get().isFinishing()) controller.pause().stop().destroy();
                        controller = launch(next);
                    } else {
                        // Outside intents are only reported, but they still reset the quiet timer
                        // below.
                        System.out.println("START: the app asks for an outside activity: " + next);
                    }
                    quietSince = System.currentTimeMillis();
                }
                // Real sleep gives threads outside the looper, such as network calls to the
                // server, wall time to progress.
                Thread.sleep(50);
            }
            Activity activity = controller.get();
            System.out.println("START: showing " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.getWindow().getDecorView(), "START:   ");
            write(activity.getWindow().getDecorView(), new File("target", "start-screen.png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("START: with a dialog on top:");
                print(dialog.getWindow().getDecorView(), "START:   ");
                write(dialog.getWindow().getDecorView(), new File("target", "start-dialog.png"));
            }
        } finally {
            if (server != null) server.stop();
        }
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("START: launching " + cls.getName());
        // setup runs the activity through create, start, postCreate, resume and becoming visible.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void print(View view, String indent) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    private static void write(View view, File file) throws Exception {
        // createBitmap rejects a zero size, so a view that was never laid out (0 × 0) is drawn
        // into a 1 × 1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates the target directory when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: wrote " + file.getAbsolutePath());
    }
}
