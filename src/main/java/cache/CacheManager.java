package cache;

import android.content.Context;

import db.LegacyFavoriteDb;

/** The app's stored caches; clear() empties the old favourites database once it has been migrated. */
public final class CacheManager {
    private final Context context;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public void clear() {
        context.deleteDatabase(LegacyFavoriteDb.NAME);
    }
}
