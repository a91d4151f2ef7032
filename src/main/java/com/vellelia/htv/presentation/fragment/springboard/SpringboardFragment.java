/*
 * Builds the menu from two loads: JsonLoader fetches the pages and the view model fetches the
 * all-channels list. Each result calls refresh(), which rebuilds the adapter with the page titles
 * first and the channel names after them. A tap on a page goes to the subclass's specificMenu, and
 * a tap on a channel sets MainFragment's static channel and swaps the home content through
 * switchFragment. The two loads can finish in either order because refresh redraws both lists each
 * time.
 */
package com.vellelia.htv.presentation.fragment.springboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tdg.htv.R;
import com.vellelia.htv.presentation.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;
import app.callback.JsonCallback;
import app.callback.LoadStatus;
import app.json.PageJsonParser;
import app.sliding.SlidingActivity;
import loader.JsonLoader;
import logging.Logger;
import model.Channel;
import model.Page;

import org.json.JSONObject;

/** The sliding menu: the API's pages, then every channel. A page goes to specificMenu, a channel opens Live TV on it. */
public abstract class SpringboardFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final List<Page> pages = new ArrayList<>();
    private final List<Channel> channels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    /**
     * Receives the tapped page, the list and the tapped position, which equals the page's index in
     * pages; its return value is not used here.
     */
    public abstract int specificMenu(Page page, ListView listView, int section);

    /** Shows the fragment as the home content and closes the menu. */
    public void switchFragment(Fragment fragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // MainFragment's views are static: the old content is destroyed before the new one is created.
        manager.beginTransaction().remove(manager.findFragmentById(R.id.home_content_frame)).commitNow();
        // commit queues the new fragment, so the menu closes without waiting for the replacement
        // to finish.
        manager.beginTransaction().replace(R.id.home_content_frame, fragment).commit();
        ((SlidingActivity) getActivity()).showContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.springboard, container, false);
        listView = (ListView) v.findViewById(R.id.springboard_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ApiUrls urls = new ApiUrls(getActivity());
        new JsonLoader(getActivity()).load(getActivity(), urls.pagesUrl(), JSONObject.class, new JsonCallback() {
            @Override
            public void callback(String url, Object object, LoadStatus status) {
                // A failed load logs the status code and keeps the previous pages.
                if (object == null) {
                    Logger.log("pages not loaded: " + status.code);
                    return;
                }
                try {
                    pages.clear();
                    pages.addAll(new PageJsonParser().parsePages((JSONObject) object));
                } catch (Exception e) {
                    // refresh still runs after a parse error; pages was cleared and nothing was
                    // added, so the menu shows channels only.
                    Logger.logError(e);
                }
                refresh();
            }
        });

        SpringboardFragmentViewModel model = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory ignores modelClass and returns the initializer's model; the provider
                // keeps that one instance for this fragment's store.
                return (T) SpringboardFragmentViewModelInitializer.INSTANCE.invoke();
            }
        }).get(SpringboardFragmentViewModel.class);
        // Observing on the view lifecycle drops the observer when the view is destroyed, so a
        // recreated view registers a fresh one.
        model.getChannelList().observe(getViewLifecycleOwner(), new Observer<List<Channel>>() {
            @Override
            public void onChanged(List<Channel> list) {
                channels.clear();
                channels.addAll(list);
                refresh();
            }
        });
        model.getChannelList(urls.channelListUrl(getString(R.string.category_all_channel)));
        return v;
    }

    /**
     * Rebuilds the whole list so the order matches onItemClick's mapping: positions below
     * pages.size() are pages and the rest are channels.
     */
    private void refresh() {
        adapter.clear();
        for (Page page : pages) adapter.add(page.title);
        for (Channel channel : channels) adapter.add(channel.name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < pages.size()) {
            specificMenu(pages.get(position), listView, position);
            return;
        }
        // MainFragment reads this static before the new fragment is created; with 3 pages, a tap
        // at position 5 picks channels.get(2).
        MainFragment.channel = channels.get(position - pages.size());
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.tab1));
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        switchFragment(fragment);
    }
}
