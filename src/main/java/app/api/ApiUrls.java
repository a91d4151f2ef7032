/*
 * Builds content-API URLs by appending a path to a base string read from resources and adding
 * query parameters given as key/value pairs. The base is one static field that each constructor
 * call overwrites, so the static builders use whatever base the last ApiUrls instance set, and an
 * empty base before any instance exists.
 */
package app.api;

import android.content.Context;
import android.net.Uri;

import com.tdg.htv.R;

/** URLs of the content API, whose base comes from the settings (R.string.api_base). */
public class ApiUrls {
    private static String base = "";

    public ApiUrls(Context context) {
        base = context.getString(R.string.api_base);
    }

    private static String url(String path, String... params) {
        Uri.Builder b = Uri.parse(base + path).buildUpon();
        // Reads params two at a time as key then value; with an odd count the last key has no
        // value and is skipped, so ("id", "5", "x") yields only id=5.
        for (int i = 0; i + 1 < params.length; i += 2) b.appendQueryParameter(params[i], params[i + 1]);
        return b.build().toString();
    }

    public String categoryUrl(String id) {
        return url("categories", "id", id);
    }

    public String channelListUrl(String category) {
        return url("channels", "category", category);
    }

    public String ccuUrl() {
        return url("ccu");
    }

    public String pagesUrl() {
        return url("pages");
    }

    public String scheduleUrl(String channelCode, String date) {
        return url("schedule", "channel", channelCode, "date", date);
    }

    public String airingsUrl(String programId) {
        return url("airings", "program", programId);
    }

    public static String getNovelUrl(int novelId) {
        return url("novel", "id", String.valueOf(novelId));
    }

    public static String novelPageUrl(int novelId, int page) {
        return url("novel/page", "id", String.valueOf(novelId), "page", String.valueOf(page));
    }
}
