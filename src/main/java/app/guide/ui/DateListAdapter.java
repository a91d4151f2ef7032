/*
 * Builds a list of thirteen day labels, from six days ago to six days ahead. Yesterday, today and
 * tomorrow are words, and the other days show the day and a short Thai month name. The selected
 * day is drawn white and larger, and it starts at index 6, which is today. A click stores the new
 * index, scrolls the list through the listener's layout manager, passes the day offset to the
 * listener's activity and rebinds every row to move the highlight.
 */
package app.guide.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelia.htv.presentation.activities.CatchUpActivity.CatchUpDateListener;
import com.vellelia.htv.presentation.customs.TrueTextView;
import com.tdg.htv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> dates = new ArrayList<>();
    /**
     * Holds the CatchUpDateListener given to the constructor; the click handler casts it back to
     * reach its manager, offset and activity.
     */
    public DateSelectListener listener;
    /**
     * Index 6 means an offset of zero, that is today, because the list starts six days back.
     */
    public int selectedIndex = 6;
    public Boolean tablet = false;

    /**
     * An empty marker type that only gives the listener field its type.
     */
    public interface DateSelectListener {

    }

    public DateListAdapter(Context context, CatchUpDateListener listener) {
        this.context = context;

        this.listener = listener;

        // The index equals the day offset plus 6. Offsets -1, 0 and 1 use words, and the others
        // add the offset to today and show the day of month with the short month name in the Thai
        // locale.
        for (int i = -6; i <= 6; i++) {
            if (i == -1)
                dates.add(context.getString(R.string.catchup_yesterday));
            else if(i == 0)
                dates.add(context.getString(R.string.catchup_today));
            else if(i == 1)
                dates.add(context.getString(R.string.catchup_tomorrow));
            else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, i);
                dates.add(calendar.get((Calendar.DAY_OF_MONTH)) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale("th")));
            }
        }

        //is tablet or not
        tablet = Boolean.valueOf(context.getString(R.string.istablet));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_datelist, parent, false);
        return new DateHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DateHolder dateHolder = (DateHolder) holder;

        dateHolder.titleText.setText(dates.get(position));

        // The selected row is white at 25 dp and the others dimmer at 20 dp; dip units ignore the
        // user's font scale.
        if (position == selectedIndex) {
            dateHolder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            dateHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
        } else {
            dateHolder.titleText.setTextColor(context.getResources().getColor(R.color.white_1));
            dateHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public final class DateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TrueTextView titleText;

        public DateHolder(View itemView) {
            super(itemView);
            titleText = (TrueTextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);

            //if tablet - add padding
            if (tablet) {
                // Padding is given in raw pixels, not dp.
                titleText.setPadding(30, 0, 30, 0);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The index is the row's current adapter position, and the offset is that index
                // minus 6, so the first row gives -6.
                selectedIndex = getAdapterPosition();
                int dayOffset = selectedIndex - 6;

                // Scroll the date list to the selected day, then load that day
                CatchUpDateListener dateListener = (CatchUpDateListener) listener;
                LinearLayoutManager manager = dateListener.manager;
                // The chosen row is placed 40 pixels closer to the list start than the listener's
                // offset.
                int scrollOffset = dateListener.offset - 40;
                manager.scrollToPositionWithOffset(dayOffset + 6, scrollOffset);
                // Loading the day is left to the activity, which receives the signed offset.
                dateListener.activity.selectDate(dayOffset);
                // A full rebind is needed because both the previously selected row and the new one
                // change look.
                notifyDataSetChanged();
            }
        }
    }
}
