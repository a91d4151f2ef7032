/*
 * Binds a RecyclerView grid of channels, each cell showing a logo, a name, a viewer count and an
 * optional delete badge. The constructor works out one cell size from the shorter screen side, the
 * landscape and tablet flags and resources, and each holder applies that size once when it is
 * created. onBindViewHolder draws a channel whose contentId is "add" as a plus tile and loads
 * other logos through Picasso. Clicks go with the holder position to the listener field, and
 * setDeleteMode rebinds every row to show or hide the badges.
 */
package app.guide.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tdg.htv.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import model.Channel;
import util.FontLoader;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Channel> channels = new ArrayList<>();
    /**
     * Assigned by the owner after construction; clicks are ignored while it is null.
     */
    public ChannelClickListener listener;
    /**
     * Groups digits in threes with the default locale's separator, so 12345 shows as 12,345 in an
     * English locale.
     */
    public DecimalFormat formatter;
    /**
     * When true, channels with a non-empty name show the delete badge.
     */
    public boolean deleteMode = false;
    public boolean landscape;
    public boolean tablet;
    /**
     * When false, the viewer count text is left empty.
     */
    public boolean showConcurrent = true;
    public int itemWidth = 0;
    public int itemHeight = 0;

    public interface ChannelClickListener {
        void onItemClicks(View view, int position);
    }

    public ChannelAdapter(Context context, List<Channel> channels, boolean landscape, boolean tablet) {
        this.context = context;
        this.channels = channels;
        this.landscape = landscape;
        this.tablet = tablet;
        formatter = new DecimalFormat("###,###,###");

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int winWidth = metrics.widthPixels;
        int winHeight = metrics.heightPixels;

        // The branches differ only in the base side used. The divisor is 4 in landscape with the
        // tablet resource, 3 in landscape without it, and the grid span integer otherwise. In 1080
        // by 1920 portrait with a span of 3, the cell is 360 by 270 before trimming.
        if (winWidth > winHeight) {
            itemWidth = winHeight;
            if (landscape && Boolean.valueOf(context.getString(R.string.istablet))) {
                itemWidth = itemWidth / 4;
            } else if (landscape && !Boolean.valueOf(context.getString(R.string.istablet))) {
                itemWidth = itemWidth / 3;
            } else {
                itemWidth = itemWidth / context.getResources().getInteger(R.integer.allchannel_grid_span);
            }
            itemHeight = itemWidth * 3 / 4;
        } else {
            itemWidth = winWidth;
            if (landscape && Boolean.valueOf(context.getString(R.string.istablet))) {
                itemWidth = itemWidth / 4;
            } else if (landscape && !Boolean.valueOf(context.getString(R.string.istablet))) {
                itemWidth = itemWidth / 3;
            } else {
                itemWidth = itemWidth / context.getResources().getInteger(R.integer.allchannel_grid_span);
            }
            itemHeight = itemWidth * 3 / 4;
        }

        // With neither the tablet flag nor the tablet resource, 20 comes off the height only, so
        // 360 by 270 becomes 360 by 250. In portrait with the resource, 20 comes off both sides.
        // In landscape with the resource but not the flag, 10 comes off both. Other cases keep the
        // computed size.
        if (tablet || Boolean.valueOf(context.getString(R.string.istablet))) {
            if (landscape || !Boolean.valueOf(context.getString(R.string.istablet))) {
                if (landscape && !tablet) {
                    itemWidth = itemWidth - 10;
                    itemHeight = itemHeight - 10;
                }
            } else {
                itemWidth = itemWidth - 20;
                itemHeight = itemHeight - 20;
            }
        } else {
            itemHeight = itemHeight - 20;
        }
    }

    /**
     * Rebinding the whole range lets onBindViewHolder show or hide every delete badge at once.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyItemRangeChanged(0, channels.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The layout follows the landscape flag given at construction, not the device's current
        // orientation.
        if (landscape) {
            v = LayoutInflater.from(context).inflate(R.layout.row_channel_land, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.row_channel, parent, false);
        }
        return new ChannelHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelHolder channelHolder = (ChannelHolder) holder;
        Channel channel = channels.get(position);
        // contentId must be non-null for every channel. The "add" tile has no text and a plus
        // icon, and its logo is hidden on tablets.
        if (channel.contentId.equalsIgnoreCase("add")) {
            channelHolder.nameText.setText("");
            channelHolder.concurrentText.setText("");
            channelHolder.logoImage.setImageResource(R.drawable.plus_orange);
            channelHolder.logoImage.setBackgroundResource(R.color.white);
            if (tablet) {
                channelHolder.logoImage.setVisibility(View.GONE);
            }
        } else {
            // Tablet cells show only the logo, so the name is cleared.
            if (tablet) {
                channelHolder.nameText.setText("");
            } else {
                channelHolder.nameText.setText(channel.name);
            }
            // Visibility is restored because this holder may last have shown an add tile that hid
            // the logo.
            channelHolder.logoImage.setVisibility(View.VISIBLE);

            // Set Concurrent
            if (showConcurrent) {
                // A null or empty count shows as 0, while a string that is not a number keeps the
                // default of 10.
                int totalConcurrent = 10;
                try {
                    totalConcurrent = Integer.parseInt(channel.concurrent == null || channel.concurrent.length() == 0 ? "0" : channel.concurrent);
                } catch (Exception e) {
                }

                // The concurrent resource is a format string that receives the digit-grouped
                // count.
                channelHolder.concurrentText.setText(String.format(context.getString(R.string.concurrent), formatter.format(totalConcurrent)));
            } else {
                channelHolder.concurrentText.setText("");
            }

            channelHolder.logoImage.setBackgroundResource(R.color.white);
            // Load failures show the loader image through error(), and an exception thrown while
            // building the request sets the same image directly.
            try {
                Picasso.get()
                        .load(channel.logoUrl)
                        .placeholder(R.drawable.loader)
                        .error(R.drawable.loader)
                        .fit()
                        .centerInside()
                        .into(channelHolder.logoImage);
            } catch (Exception e) {
                channelHolder.logoImage.setImageResource(R.drawable.loader);
            }
        }

        if (deleteMode) {
            // name must be non-null here. In delete mode a channel with an empty name gets no
            // badge and a transparent background.
            if (channel.name.equalsIgnoreCase("")) {
                channelHolder.logoImage.setBackgroundColor(Color.TRANSPARENT);
                channelHolder.deleteButton.setVisibility(View.GONE);
            } else {
                channelHolder.deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            channelHolder.deleteButton.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Applies the adapter's itemWidth and itemHeight only at creation, so later changes to them
     * reach only new holders.
     */
    public final class ChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView concurrentText;
        public ImageView logoImage;
        public ImageView deleteButton;

        public ChannelHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.rowchannel_name);
            concurrentText = (TextView) v.findViewById(R.id.rowchannel_concurrent);
            logoImage = (ImageView) v.findViewById(R.id.rowchannel_image);
            deleteButton = (ImageView) v.findViewById(R.id.rowchannel_delete);

            nameText.setTypeface(FontLoader.getRowFont(context));
            concurrentText.setTypeface(FontLoader.getRowFont(context));

            nameText.setMaxWidth(itemWidth);
            concurrentText.setMaxWidth(itemWidth);
            logoImage.getLayoutParams().width = itemWidth;
            logoImage.getLayoutParams().height = itemHeight;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the clicked row view and its position; nothing happens when no listener is
            // set.
            if (listener != null) listener.onItemClicks(v, getPosition());
        }
    }
}
