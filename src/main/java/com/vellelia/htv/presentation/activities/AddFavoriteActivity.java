/*
 * Shows a grid of channels loaded through the springboard view model and, on a tap, adds the
 * channel's favourite code to the list that FavoriteStore keeps under KEY. If the code is already
 * stored (compared without case) or 20 codes are already stored, the tap only shows an alert.
 * Otherwise the add is tracked in analytics, the list is saved and the screen finishes.
 */
package com.vellelia.htv.presentation.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tdg.htv.R;
import com.vellelia.htv.presentation.fragment.springboard.SpringboardFragmentViewModel;

import app.api.ApiUrls;
import app.guide.ui.ChannelAdapter;

import java.util.ArrayList;
import java.util.List;

import model.Channel;
import util.AnalyticsService;
import util.FavoriteStore;

/**
 * Lists every channel; the picked one is added to the favourite codes under the Live TV rules (a
 * stored code or a 21st only shows its alert), then the screen closes.
 */
public class AddFavoriteActivity extends FragmentActivity implements ChannelAdapter.ChannelClickListener {
    public static final String KEY = "favorite_code";
    public final List<Channel> channels = new ArrayList<>();
    public ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_favorite);
        RecyclerView grid = findViewById(R.id.addfavorite_grid);
        grid.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.allchannel_grid_span)));
        adapter = new ChannelAdapter(this, channels, false, false);
        adapter.showConcurrent = false;
        adapter.listener = this;
        grid.setAdapter(adapter);
        SpringboardFragmentViewModel model = new SpringboardFragmentViewModel();
        model.getChannelList().observe(this, list -> {
            // Each emitted list is appended to the channels already shown, without clearing them
            // first.
            channels.addAll(list);
            adapter.notifyDataSetChanged();
        });
        // Starts the load for the all-channels category; the result reaches the grid through the
        // observer registered above.
        model.getChannelList(new ApiUrls(this).channelListUrl(getString(R.string.category_all_channel)));
    }

    @Override
    public void onItemClicks(View view, int position) {
        // position indexes channels directly because the adapter was built on this same list.
        Channel channel = channels.get(position);
        ArrayList<String> list = FavoriteStore.load(this, KEY);
        for (String code : list) {
            // The comparison ignores case, so a code that differs only in case counts as already
            // added.
            if (code.equalsIgnoreCase(channel.favoriteCode)) {
                alert(R.string.addfavorite_alert_added);
                return;
            }
        }
        // With 19 codes stored the new one is added as the 20th; with 20 stored the alert shows
        // and nothing is saved.
        if (list.size() >= 20) {
            alert(R.string.addfavorite_alert_more);
            return;
        }
        AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("Favorite", "Add Channel", channel.favoriteCode + "," + channel.name);
        list.add(channel.favoriteCode);
        // Writes the whole list back, with the new code at its end, before the screen closes.
        FavoriteStore.save(this, KEY, list);
        finish();
    }

    private void alert(int message) {
        new AlertDialog.Builder(this).setMessage(getString(message)).setPositiveButton(R.string.button_ok, null).show();
    }
}
