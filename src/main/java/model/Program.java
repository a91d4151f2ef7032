/*
 * Maps one schedule entry between JSON and fields: the constructor reads id, channel_id,
 * category_id, title, subtitle, start_date, end_date and thumb, and toString writes the same keys
 * back.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/** A program of a channel's schedule, read from its JSON; toString gives that JSON back. */
public class Program {
    public String programId;
    public String channelId;
    public String categoryId;
    public String title;
    public String subtitle;
    public String startTime;
    public String endTime;
    public String thumbnailUrl;

    /**
     * optString gives an empty string for an absent key, so only text that is not a JSON object
     * throws.
     */
    public Program(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        programId = o.optString("id");
        channelId = o.optString("channel_id");
        categoryId = o.optString("category_id");
        title = o.optString("title");
        subtitle = o.optString("subtitle");
        startTime = o.optString("start_date");
        endTime = o.optString("end_date");
        thumbnailUrl = o.optString("thumb");
    }

    @Override
    public String toString() {
        try {
            // A null field is left out of the output, since JSONObject.put with a null value
            // removes the key.
            return new JSONObject().put("id", programId).put("channel_id", channelId).put("category_id", categoryId)
                    .put("title", title).put("subtitle", subtitle).put("start_date", startTime)
                    .put("end_date", endTime).put("thumb", thumbnailUrl).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
