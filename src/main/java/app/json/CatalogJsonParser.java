/*
 * Maps catalog JSON into model objects: category and channel arrays, a content detail with its
 * nested stream and ad entry, and per-channel viewer totals merged onto an existing channel list.
 * Both array parsers walk from the last element to the first, so their results come out in reverse
 * order. On bad input, some methods drop one item and others return an empty list or default
 * object.
 */
package app.json;

import model.Category;
import model.Channel;
import model.ContentDetail;
import model.StreamInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogJsonParser {
    public static ArrayList parseCategories(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        try {
            int length = jsonArray.length();
            // One bad element ends the loop, and the catch returns an empty list, discarding the
            // categories already read.
            while (length > 0) {
                Category category = new Category();
                JSONObject jsonObject = jsonArray.getJSONObject(length - 1);
                category.id = jsonObject.getString("id");
                // replace removes every occurrence, so "HTV : News" becomes "News".
                category.title = jsonObject.getString("title").replace("HTV : ", "");
                arrayList.add(category);
                length--;
            }
            return arrayList;
        } catch (JSONException e) {
            return new ArrayList();
        }
    }

    public static ArrayList<Channel> parseChannels(JSONArray jsonArray) {
        ArrayList<Channel> arrayList = new ArrayList<>();
        for (int length = jsonArray.length(); length > 0; length--) {
            // The try is inside the loop, so an element missing any field is skipped while the
            // rest are kept.
            try {
                Channel channel = new Channel();
                JSONObject jsonObject = jsonArray.getJSONObject(length - 1 >= 0 ? length - 1 : 0);
                channel.channelCode = jsonObject.getString("channel_code");
                channel.favoriteCode = jsonObject.getString("schedule_code");
                channel.logoUrl = jsonObject.getString("thumb");
                channel.setTitle(jsonObject.getString("title"));
                channel.contentId = jsonObject.getString("id");
                // geo_block is stored as a "yes"/"no" string; a missing or non-1 value gives "no",
                // and catch_up likewise gives false.
                channel.geoBlock = jsonObject.optInt("geo_block", 0) == 1 ? "yes" : "no";
                channel.hasCatchUp = jsonObject.optInt("catch_up", 0) == 1;
                arrayList.add(channel);
            } catch (JSONException ignored) {
            }
        }
        return arrayList;
    }

    public static ContentDetail parseContentDetail(String adKey, JSONObject jsonObject) {
        ContentDetail contentDetail = new ContentDetail();
        try {
            // These values are read and discarded, but an absent or wrongly typed key still makes
            // the whole method return an empty ContentDetail.
            jsonObject.getString("title");
            contentDetail.detail = jsonObject.getString("detail");
            jsonObject.getString("channel_code");
            jsonObject.getString("content_type");
            jsonObject.getString("thumb");
            jsonObject.getInt("geo_block");
            jsonObject.getInt("black_out");
            contentDetail.blackoutStartDate = jsonObject.getString("blackout_start_date");
            jsonObject.getString("blackout_end_date");
            jsonObject.getString("blackout_message");
            // A missing "stream" object throws here, while missing fields inside it only make
            // parseStream return an empty StreamInfo.
            contentDetail.stream = parseStream(jsonObject.getJSONObject("stream"));
            JSONObject adsObject = jsonObject.optJSONObject("ads");
            // Ads are optional: no ads object, or no entry under adKey, leaves ads as an empty
            // string instead of failing the detail.
            if (adsObject == null) {
                contentDetail.ads = "";
            } else {
                try {
                    contentDetail.ads = adsObject.getString(adKey);
                } catch (Exception ignored) {
                    contentDetail.ads = "";
                }
            }
            return contentDetail;
        } catch (JSONException ignored) {
            return new ContentDetail();
        }
    }

    public static StreamInfo parseStream(JSONObject jsonObject) {
        StreamInfo streamInfo = new StreamInfo();
        try {
            streamInfo.url = jsonObject.getString("stream_url");
            streamInfo.license = jsonObject.getString("stream_license");
            streamInfo.version = jsonObject.getString("stream_version");
            streamInfo.interval = jsonObject.getString("stream_interval");
            return streamInfo;
        } catch (JSONException ignored) {
            return new StreamInfo();
        }
    }

    public static void applyTotals(JSONObject jsonObject, List list) {
        for (int i = 0; i < list.size(); i++) {
            String channelCode = ((Channel) list.get(i)).channelCode;
            try {
                // Only channels whose code is a key get a total; with {"ch1":{"total":42}}, the
                // channel with code ch1 gets concurrent "42" and the others keep their value.
                if (jsonObject.has(channelCode)) {
                    ((Channel) list.get(i)).concurrent = String.valueOf(jsonObject.getJSONObject(channelCode).get("total"));
                }
            } catch (JSONException ignored) {
            }
        }
    }
}
