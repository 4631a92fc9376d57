/*
 * Loads each language's word list from the assets on first use into a cache keyed by language,
 * then filters it by case-insensitive prefix on every call. Both methods lock the same instance,
 * so a suggest never reads the cache while close is clearing it.
 */
package dictionary.engine.words.suggest;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Suggests the words of a language's word list (assets/words/<language>.txt, one word a line)
 * that start with the typed prefix. A list is read on first use and kept until close.
 */
public class WordSuggester {

    private final Context context;
    private final HashMap<String, ArrayList<String>> wordLists = new HashMap<String, ArrayList<String>>();

    public WordSuggester(Context context) {
        this.context = context;
    }

    public synchronized ArrayList<String> suggest(String prefix, String language) {
        // A cached list, even an empty one, means the file is not read again.
        ArrayList<String> words = wordLists.get(language);
        if (words == null) {
            words = new ArrayList<String>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open("words/" + language + ".txt"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        words.add(line.trim());
                    }
                }
                reader.close();
            } catch (IOException e) {
                // A missing or unreadable file keeps whatever words were read before the failure;
                // that list is still cached below, so the asset is not retried until close.
                e.printStackTrace();
            }
            wordLists.put(language, words);
        }
        ArrayList<String> result = new ArrayList<String>();
        // Locale.ROOT keeps case folding the same on any device language. An empty prefix matches
        // every word, and a null prefix throws NullPointerException here.
        String start = prefix.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (word.toLowerCase(Locale.ROOT).startsWith(start)) {
                // Matches keep their original case and the file's order.
                result.add(word);
            }
        }
        return result;
    }

    public synchronized void close() {
        // Forces each language's file to be read again on its next suggest.
        wordLists.clear();
    }
}
