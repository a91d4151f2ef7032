/*
 * Backs a list of programs on one catch-up screen, drawing each Program as a row with a thumbnail,
 * a date label, a start-to-end time and a title. The constructor reads the display width once to
 * fix the thumbnail size, and getView reuses recycled rows through a holder kept as the view tag.
 * Each bind parses the program's start and end strings and then picks one of two looks. A program
 * ending later today gets the today label and, if it has a thumbnail, a click that opens the
 * player in live mode. Any other program gets a day-and-month label and, if it has a start time
 * and a thumbnail, a click that opens the player in catch-up mode with its start second and
 * duration.
 */
package app.guide.ui;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.vellelia.htv.presentation.activities.CatchUpLevelDActivity;
import com.vellelia.htv.presentation.activities.PlayerActivity;
import com.vellelia.htv.presentation.customs.TrueTextView;
import com.tdg.htv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.Program;

public final class CatchUpLevelAdapter extends BaseAdapter {
    public Context context;
    public List<Program> programs = new ArrayList<>();
    /**
     * Parses start and end strings in year-month-day hour:minute:second form, using the default
     * locale and time zone.
     */
    public SimpleDateFormat dateTimeFormat;
    /**
     * Formats the time label with a dot between hour and minute, as in 19.30.
     */
    public SimpleDateFormat timeFormat;
    /**
     * Used only to test whether now and the end time fall on the same calendar day.
     */
    public SimpleDateFormat dateFormat;
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    public CatchUpLevelHolder holder;

    /**
     * The context must be able to supply the window service. The items list is held by reference,
     * not copied.
     */
    public CatchUpLevelAdapter(CatchUpLevelDActivity context, ArrayList<Program> items) {
        this.context = context;
        this.programs = items;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("HH.mm");
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Thumbnails are a third of the screen width at a 4:3 ratio, so a 1080-pixel-wide screen
        // gives 360 by 270.
        thumbWidth = metrics.widthPixels / 3;
        thumbHeight = thumbWidth * 3 / 4;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a program when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and cached in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_catchupleveld, parent, false);
            holder = new CatchUpLevelHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thum_channel);
            holder.playButton = (ImageView) convertView.findViewById(R.id.play_button);
            holder.dateText = (TrueTextView) convertView.findViewById(R.id.date_txt);
            holder.timeText = (TrueTextView) convertView.findViewById(R.id.time_txt);
            holder.titleText = (TrueTextView) convertView.findViewById(R.id.title_txt);

            // The thumbnail's layout params are edited in place on the freshly inflated row, so
            // they apply when it is laid out.
            ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
            params.width = thumbWidth;
            params.height = thumbHeight;

            convertView.setTag(holder);
        } else {
            // A recycled row reuses its tagged holder, so every view below is set again to clear
            // the previous program's values.
            holder = (CatchUpLevelHolder) convertView.getTag();
        }

        final Program program = programs.get(position);
        Date now = new Date();

        Date startDate = null;
        Date endDate = null;
        try {
            // If the start fails to parse, the end is never tried and both stay null; if only the
            // end fails, the start keeps its value.
            startDate = dateTimeFormat.parse(program.startTime);
            endDate = dateTimeFormat.parse(program.endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Set Date
        Calendar calendar = Calendar.getInstance();
        // The day and month shown in the dated label below come from this calendar. A time that
        // failed to parse is left blank, and an unknown end gives the dated label.
        if (startDate != null) {
            calendar.setTime(startDate);
        }

        // Set Title
        holder.titleText.setText(program.title + " " + program.subtitle);

        // Set Time
        holder.timeText.setText((startDate == null ? "" : timeFormat.format(startDate)) + " - " + (endDate == null ? "" : timeFormat.format(endDate)));

        // Effectively final copies so the click listener below can capture the parsed times.
        Date finalEndDate = endDate;
        Date finalStartDate = startDate;

        // Today branch: the end must still be ahead and on today's date. A program ending at
        // 23.00, seen at 20.00, qualifies. One that crosses midnight falls to the dated branch
        // even while it is airing.
        if (endDate != null && now.before(endDate) && dateFormat.format(now).equalsIgnoreCase(dateFormat.format(endDate))) {
            holder.dateText.setText(context.getString(R.string.catchup_today));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.orange));

            // Only a non-empty thumbnail URL makes the row playable; the calendar image shows
            // while the thumbnail loads.
            if (program.thumbnailUrl != null && !program.thumbnailUrl.equalsIgnoreCase("")) {
                Picasso.get().load(program.thumbnailUrl).fit().centerCrop().placeholder(R.drawable.calendar_black).into(holder.thumbnail);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setBackgroundResource(R.drawable.play_orange);

                // Start Player
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, PlayerActivity.class);
                        // Live mode sends only the channel, with no start time or duration.
                        i.putExtra("type", "live");
                        i.putExtra("channel_id", program.channelId);
                        context.startActivity(i);
                    }
                });
            } else {
                holder.thumbnail.setImageResource(R.drawable.calendar_orange);
                holder.playButton.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from still launching the program it
                // showed before.
                convertView.setOnClickListener(null);
            }
        } else {
            // Shows the day of the month and the short month name from the Thai locale, or stays
            // blank when no start time parsed.
            holder.dateText.setText(startDate == null ? "" : calendar.get((Calendar.DAY_OF_MONTH)) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale("th")));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.gray_4));

            // Without a start time there is nothing to play.
            if (startDate != null && program.thumbnailUrl != null && !program.thumbnailUrl.equalsIgnoreCase("")) {
                // Resized to the fixed thumbnail size and centre-cropped, with no placeholder
                // given here.
                Picasso.get().load(program.thumbnailUrl).resize(thumbWidth, thumbHeight).centerCrop().into(holder.thumbnail);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setBackgroundResource(R.drawable.play_white);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calculate Time Catchup
                        long timeMil = 1000;
                        // The duration is end minus start in milliseconds, and the 1000 default
                        // remains only when the end failed to parse. A program from 19.00 to 20.30
                        // gives 5400000.
                        if (finalEndDate != null && finalStartDate != null) {
                            timeMil = finalEndDate.getTime() - finalStartDate.getTime();
                        }

                        // Start Player
                        Intent i = new Intent(context, PlayerActivity.class);
                        i.putExtra("type", "catchup");
                        i.putExtra("channel_id", program.channelId);
                        // stime is whole seconds since the epoch while duration is in
                        // milliseconds; both are sent as strings.
                        i.putExtra("stime", String.valueOf(finalStartDate.getTime() / 1000));
                        i.putExtra("duration", String.valueOf(timeMil));
                        context.startActivity(i);
                    }
                });
            } else {
                holder.thumbnail.setImageResource(R.drawable.calendar_black);
                holder.playButton.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so a bind needs no repeated findViewById lookups.
     */
    public final class CatchUpLevelHolder {
        public ImageView thumbnail;
        public ImageView playButton;
        public TrueTextView dateText;
        public TrueTextView timeText;
        public TrueTextView titleText;
    }
}
