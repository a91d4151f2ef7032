/*
 * Turns arrays of program JSON into Program objects, each built from the element's JSON text.
 * parseContents keeps every readable element in order and stamps it with the given ids.
 * parseUpcoming filters by start time against the moment of the call.
 */
package app.json;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import model.Program;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public final class ContentJsonParser {
    public static ArrayList parseContents(JSONArray jsonArray, String channelId, String categoryId, String programId) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The Program is built from the element's JSON text, produced through New Relic's
                // instrumented toString.
                Program program = new Program(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject));
                // Each id overrides the Program's value only when it is non-null and non-empty, so
                // passing null or "" keeps what the constructor set.
                if (channelId != null && channelId.length() > 0) {
                    program.channelId = channelId;
                }
                if (categoryId != null && categoryId.length() > 0) {
                    program.categoryId = categoryId;
                }
                if (programId != null && programId.length() > 0) {
                    program.programId = programId;
                }
                arrayList.add(program);
            } catch (JSONException ignored) {
            }
        }
        return arrayList;
    }

    public static ArrayList parseUpcoming(JSONArray jsonArray, boolean includeAll) {
        ArrayList arrayList = new ArrayList();
        // Now is taken once, so every element is compared with the same instant.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Program program = new Program(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject));
                // With includeAll the date is never parsed, so unparseable start times are kept.
                // Otherwise a start time that fails the yyyy-MM-dd HH:mm:ss pattern skips the
                // element, and only times strictly after now pass.
                if (includeAll || date.before(simpleDateFormat.parse(program.startTime))) {
                    arrayList.add(program);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
