/*
 * Backs a list of catch-up programs, drawing each Program as a row whose colours, badges and
 * clicks depend on where now falls against its parsed start and end. A program on air is marked
 * live in orange, and its thumbnail frame opens the player in live mode. A program not yet started
 * opens the details screen from its frame, and the row right after the on-air row gets a next
 * marker if it ends today. A finished program opens the player in catch-up mode. The
 * selectedPosition field carries the on-air index from one getView call to the next, and the title
 * area opens the details screen on every row.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.vellelia.htv.presentation.activities.CatchUpActivity;
import com.vellelia.htv.presentation.activities.CatchUpLevelDActivity;
import com.vellelia.htv.presentation.activities.PlayerActivity;
import com.vellelia.htv.presentation.customs.TrueTextView;
import com.tdg.htv.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.Program;

public final class CatchUpProgramAdapter extends BaseAdapter {
    public Context context;
    public List<Program> programs;
    public SimpleDateFormat dateTimeFormat;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat;
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    public CatchUpProgramHolder holder;
    /**
     * Index of the row last bound as on air, -1 until one is found; the next marker compares
     * positions against it.
     */
    public int selectedPosition = -1;

    public CatchUpProgramAdapter(CatchUpActivity context, ArrayList<Program> items) {
        this.context = context;
        this.programs = items;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeFormat = new SimpleDateFormat("HH.mm");
        // Year-month-day string used only to test whether an end time falls on today's date.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int winWidth = metrics.widthPixels;
        int winHeight = metrics.heightPixels;

        // The width is a third of the shorter screen side, so it is the same in either
        // orientation; 1920 by 1080 gives 360 wide and 270 high.
        if (winWidth > winHeight) {
            thumbWidth = winHeight / 3;
        } else {
            thumbWidth = winWidth / 3;
        }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its children are cached in
        // the holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_catchupprogram, parent, false);
            holder = new CatchUpProgramHolder();
            holder.frame = (RelativeLayout) convertView.findViewById(R.id.thum_frame);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thum_channel);
            holder.playButton = (ImageView) convertView.findViewById(R.id.play_button);
            holder.titleFrame = (LinearLayout) convertView.findViewById(R.id.title_frame);
            holder.timeText = (TrueTextView) convertView.findViewById(R.id.time_txt);
            holder.liveButton = (ImageView) convertView.findViewById(R.id.live_button);
            holder.titleText = (TrueTextView) convertView.findViewById(R.id.title_txt);

            // The thumbnail's layout params are edited in place on the new row, so they apply when
            // it is laid out.
            ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
            params.width = thumbWidth;
            params.height = thumbHeight;

            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, so every state-dependent view below is set again
            // on each bind.
            holder = (CatchUpProgramHolder) convertView.getTag();
        }

        final Program program = programs.get(position);
        Date now = new Date();
        Date startDate = null;
        Date endDate = null;
        try {
            // If the start fails to parse, the end is not tried and both stay null; if only the
            // end fails, the start keeps its value.
            startDate = dateTimeFormat.parse(program.startTime);
            endDate = dateTimeFormat.parse(program.endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The thumbnail and whether the play button shows depend only on the URL; the time checks
        // below choose the button image.
        if (program.thumbnailUrl != null && !program.thumbnailUrl.equalsIgnoreCase("")) {
            Picasso.get().load(program.thumbnailUrl).resize(thumbWidth, thumbHeight).centerCrop().placeholder(R.drawable.clock_black).into(holder.thumbnail);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.thumbnail.setImageResource(R.drawable.clock_black);
            holder.playButton.setVisibility(View.GONE);
        }

        // There are three cases: on air (end ahead and start passed), upcoming (end ahead but
        // start not passed or unknown), and finished or unknown end.
        if (endDate != null && now.before(endDate)) {
            if (startDate != null && now.after(startDate)) {
                // Recorded so the following row can show the next marker, which requires the
                // on-air row to be bound before the row after it.
                selectedPosition = position;

                holder.playButton.setImageResource(R.drawable.play_orange);
                holder.liveButton.setImageResource(R.drawable.live_status);
                holder.liveButton.setVisibility(View.VISIBLE);

                holder.timeText.setTextColor(context.getResources().getColor(R.color.orange));
                holder.titleText.setTextColor(context.getResources().getColor(R.color.orange));

                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start Player
                        Intent i = new Intent(context, PlayerActivity.class);
                        i.putExtra("type", "live");
                        i.putExtra("channel_id", program.channelId);
                        context.startActivity(i);
                    }
                });
            } else {
                // The next marker goes only on the row directly after the on-air row and only if
                // that row ends today. With the on-air row at 4, row 5 qualifies and row 6 does
                // not.
                if (selectedPosition > -1 && position - selectedPosition == 1 && dateFormat.format(now).equalsIgnoreCase(dateFormat.format(endDate))) {
                    holder.liveButton.setImageResource(R.drawable.next_button);
                    holder.liveButton.setVisibility(View.VISIBLE);
                } else {
                    holder.liveButton.setVisibility(View.GONE);
                }

                holder.playButton.setImageResource(R.drawable.play_white);
                holder.timeText.setTextColor(context.getResources().getColor(R.color.gray_4));
                holder.titleText.setTextColor(context.getResources().getColor(R.color.gray_4));

                // An upcoming program cannot be played yet, so its frame opens the details screen
                // instead.
                holder.frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open program details
                        Intent i = new Intent(context, CatchUpLevelDActivity.class);
                        // The extra is the program's toString text, not the object itself.
                        i.putExtra("catchup", program.toString());
                        context.startActivity(i);
                    }
                });
            }
        } else {
            // Finished branch: no badge and grey text, and the frame plays the recording.
            holder.liveButton.setVisibility(View.GONE);
            holder.playButton.setImageResource(R.drawable.play_white);

            holder.timeText.setTextColor(context.getResources().getColor(R.color.gray_4));
            holder.titleText.setTextColor(context.getResources().getColor(R.color.gray_4));

            // Effectively final copies for the listener. Either one may be null if parsing failed,
            // and with no start time there is nothing to play.
            Date finalEndDate = endDate;
            Date finalStartDate = startDate;
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalStartDate == null) {
                        return;
                    }
                    // Calculate Time Catchup
                    long timeMil = 1000;
                    // finalStartDate is non-null here because of the early return, so only the end
                    // decides between the real span and the 1000 default.
                    if (finalEndDate != null && finalStartDate != null) {
                        timeMil = finalEndDate.getTime() - finalStartDate.getTime();
                    }

                    // Start Player
                    Intent i = new Intent(context, PlayerActivity.class);
                    i.putExtra("type", "catchup");
                    i.putExtra("channel_id", program.channelId);
                    // stime is whole seconds since the epoch while duration is in milliseconds, as
                    // in the level screen.
                    i.putExtra("stime", String.valueOf(finalStartDate.getTime() / 1000));
                    i.putExtra("duration", String.valueOf(timeMil));
                    context.startActivity(i);
                }
            });
        }

        // A start time that failed to parse is left blank.
        holder.timeText.setText((startDate == null ? "" : timeFormat.format(startDate)) + " " + context.getString(R.string.time));
        // Only the title is shown here, without the subtitle.
        holder.titleText.setText(program.title);

        // Set on every bind regardless of state, so the title area always leads to the details
        // screen.
        holder.titleFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start Catchup
                Intent i = new Intent(context, CatchUpLevelDActivity.class);
                i.putExtra("catchup", program.toString());
                context.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views; frame and titleFrame are the two separate click targets.
     */
    public final class CatchUpProgramHolder {
        public RelativeLayout frame;
        public ImageView thumbnail;
        public ImageView playButton;
        public LinearLayout titleFrame;
        public TrueTextView timeText;
        public ImageView liveButton;
        public TrueTextView titleText;
    }
}
