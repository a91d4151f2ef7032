/*
 * Parses the program from the intent's JSON text and finishes at once if the text is invalid.
 * Otherwise it shows the program's title, loads the airings for its program ID, and appends the
 * response's "data" array to the list adapter.
 */
package com.vellelia.htv.presentation.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiUrls;
import app.callback.JsonCallback;
import app.callback.LoadStatus;
import app.guide.ui.CatchUpLevelAdapter;
import app.json.ContentJsonParser;
import loader.JsonLoader;

import com.tdg.htv.R;

import java.util.ArrayList;

import model.Program;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The airings of one program (passed as "catchup", its JSON text): today's unfinished one plays live, others catch-up. */
public class CatchUpLevelDActivity extends Activity {
    public Program program;
    public ArrayList<Program> airings = new ArrayList<>();
    public CatchUpLevelAdapter airingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup_level_d);
        try {
            program = new Program(getIntent().getStringExtra("catchup"));
        } catch (JSONException e) {
            // The return keeps the rest of onCreate from running with a null program after the
            // JSON error.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.program_title)).setText(program.title);
        airingAdapter = new CatchUpLevelAdapter(this, airings);
        ((ListView) findViewById(R.id.airing_list)).setAdapter(airingAdapter);

        new JsonLoader(this).load(this, new ApiUrls(this).airingsUrl(program.programId), JSONObject.class, new JsonCallback() {
            @Override
            public void callback(String url, Object object, LoadStatus status) {
                JSONArray data = object == null ? null : ((JSONObject) object).optJSONArray("data");
                // A failed load or a missing array leaves the list empty with no message.
                if (data != null) {
                    // Appends without clearing the list; this load runs once per onCreate.
                    airings.addAll(ContentJsonParser.parseContents(data, null, null, null));
                    airingAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
