/*
 * Each list is stored as one JSON array string under its key in a private preferences file; load
 * parses it back into a new list.
 */
package util;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** A list of strings per key in the app's preferences; saving null clears the key. */
public final class FavoriteStore {
    private static final String PREFS = "favorite_store";

    public static ArrayList<String> load(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as an empty array; text that does not parse leaves the list
            // empty.
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException ignored) {
        }
        return list;
    }

    public static void save(Context context, String key, ArrayList<String> list) {
        if (list == null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
        } else {
            // apply updates the in-memory preferences at once and writes the file in the
            // background.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, new JSONArray(list).toString()).apply();
        }
    }
}
