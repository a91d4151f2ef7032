package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The favourites table of older app versions, read once for the migration to favourite codes. */
public final class LegacyFavoriteDb {
    public static final String NAME = "favorite.db";
    public static final String TABLE = "favorite";

    /** Every row as column name to value; empty when the old database does not exist. */
    public static List<HashMap<String, String>> getAll(Context context) {
        List<HashMap<String, String>> rows = new ArrayList<>();
        if (!context.getDatabasePath(NAME).exists()) return rows;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.query(TABLE, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
                rows.add(row);
            }
        } catch (RuntimeException ignored) {
        }
        return rows;
    }
}
