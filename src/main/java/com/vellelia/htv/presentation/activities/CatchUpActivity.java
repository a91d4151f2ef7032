/*
 * Shows one channel's schedule. The channel code and name come from the intent, a horizontal date
 * list is set up, and selectDate loads a day's schedule through JsonLoader. The response's "data"
 * array replaces the program list; a missing response or a missing array shows a dialog instead.
 * CatchUpDateListener hands DateListAdapter the layout manager, half the screen width and this
 * activity, and DialogCallback carries the activity to the dialog's button listener.
 */
package com.vellelia.htv.presentation.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;
import app.callback.JsonCallback;
import app.callback.LoadStatus;
import app.guide.ui.CatchUpProgramAdapter;
import app.guide.ui.DateListAdapter;
import app.json.ContentJsonParser;
import loader.JsonLoader;

import com.tdg.htv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import model.Program;

import org.json.JSONArray;
import org.json.JSONObject;

/** A channel's schedule by day: 13 dates around today, and the chosen day's programs. */
public class CatchUpActivity extends Activity {
    public String channelCode;
    public ApiUrls apiUrls;
    public JsonLoader jsonLoader;
    public ArrayList<Program> programs = new ArrayList<>();
    public CatchUpProgramAdapter programAdapter;
    public RecyclerView dateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup);
        channelCode = getIntent().getStringExtra("channel_code");
        ((TextView) findViewById(R.id.channel_name)).setText(getIntent().getStringExtra("channel_name"));
        apiUrls = new ApiUrls(this);
        jsonLoader = new JsonLoader(this);

        programAdapter = new CatchUpProgramAdapter(this, programs);
        ((ListView) findViewById(R.id.program_list)).setAdapter(programAdapter);

        // The tapped date is scrolled to the middle of the screen.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The offset is half the screen width, so a 1080-pixel-wide screen gives 540.
        CatchUpDateListener listener = new CatchUpDateListener(this, manager, getResources().getDisplayMetrics().widthPixels / 2);
        dateList = (RecyclerView) findViewById(R.id.date_list);
        dateList.setLayoutManager(manager);
        dateList.setAdapter(new DateListAdapter(this, listener));
        // Places item 6 at the offset less 40 pixels, which is 500 pixels on that 1080-pixel
        // screen; today's schedule (day offset 0) is then loaded.
        manager.scrollToPositionWithOffset(6, listener.offset - 40);
        selectDate(0);
    }

    /** Loads the schedule of today + dayOffset days. */
    public void selectDate(int dayOffset) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year over as needed, so −1 on the first of a month
        // gives the previous month's last day.
        day.add(Calendar.DATE, dayOffset);
        // Formats the date with Locale.US so its digits stay ASCII whatever the device locale is.
        String url = apiUrls.scheduleUrl(channelCode, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
        jsonLoader.load(this, url, JSONObject.class, new JsonCallback() {
            @Override
            public void callback(String url, Object object, LoadStatus status) {
                // A failed load delivers a null object, and a response without a "data" array is
                // treated the same way.
                JSONArray data = object == null ? null : ((JSONObject) object).optJSONArray("data");
                if (data == null) {
                    // The dialog is not cancelable, so back or an outside tap cannot dismiss it
                    // and its button is the only way out.
                    new AlertDialog.Builder(CatchUpActivity.this).setMessage(R.string.catchup_load_failed).setCancelable(false)
                            .setPositiveButton(R.string.button_ok, new FinishOnClickListener(new DialogCallback(CatchUpActivity.this))).show();
                    return;
                }
                // Clears the list before adding, so picking another date replaces the programs
                // instead of appending to them.
                programs.clear();
                programs.addAll(ContentJsonParser.parseContents(data, null, null, null));
                programAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Gives the failure dialog's button the activity to finish. */
    public static final class DialogCallback {
        private final Activity activity;

        public DialogCallback(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    /** What DateListAdapter needs on a tap: the date list's manager, the scroll offset and this screen. */
    public static final class CatchUpDateListener implements DateListAdapter.DateSelectListener {
        public final CatchUpActivity activity;
        public final LinearLayoutManager manager;
        public final int offset;

        public CatchUpDateListener(CatchUpActivity activity, LinearLayoutManager manager, int offset) {
            this.activity = activity;
            this.manager = manager;
            this.offset = offset;
        }
    }
}
