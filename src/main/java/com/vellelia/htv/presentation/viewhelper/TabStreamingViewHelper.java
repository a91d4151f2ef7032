/*
 * Builds and drives a live-channel screen inside a given LinearLayout: it inflates streaming_view,
 * binds its views, and keeps a grid adapter and a sliding-layer list adapter over one shared
 * channel list. A tab or popup pick sets cate and calls fetchingData. For a server category this
 * requests the channel list, then getCCU merges viewer counts and, on the main thread, refills the
 * lists and calls showListChannel. The "fav" category is resolved locally from stored favorite
 * codes against channelList. showListChannel updates titles and ads and may call playStreaming,
 * which hands the selected channel to the player view.
 */
package com.vellelia.htv.presentation.viewhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.newrelic.agent.android.NewRelic;
import com.vellelia.htv.presentation.activities.AddFavoriteActivity;
import com.vellelia.htv.presentation.activities.CatchUpActivity;
import com.vellelia.htv.presentation.activities.HomeActivity;
import com.vellelia.htv.presentation.customs.SlidingLayer;
import com.vellelia.htv.presentation.customs.TrueTextView;
import com.vellelia.htv.presentation.fragment.MainFragment;
import com.tdg.htv.R;
import com.weldalia.streamingplayer.presentation.player.BasePlayerView;

import app.guide.ui.ChannelAdapter;
import app.guide.ui.SecondaryCategoryAdapter;

import cache.CacheManager;
import config.PlayerConfig;
import db.LegacyFavoriteDb;
import model.PlayableItem;
import model.Category;
import model.Channel;
import network.ApiCallback;
import app.json.CatalogJsonParser;
import app.player.PlayerCallbacks;
import app.api.ApiUrls;
import util.AnalyticsService;
import util.FavoriteStore;
import util.FontLoader;
import util.StreamCallback;
import util.StreamLoader;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the tap listener for both channel adapters and as the StreamLoader's callback. One
 * instance owns all list, favorite and selection state for one inflated screen.
 */
public class TabStreamingViewHelper implements ChannelAdapter.ChannelClickListener, StreamCallback {
    public ApiUrls api;
    /**
     * Current list category: either a server category id or "fav" for favorites. Every branch
     * compares it with equalsIgnoreCase.
     */
    public String cate;
    public String country;
    public FragmentActivity context;
    /**
     * Created with this as its StreamCallback, so its results arrive in onSuccess and the two
     * onFail methods below.
     */
    public StreamLoader tvsStream;
    /**
     * Selected channel. It stays null until a channel tap, setTv, or playStreaming falling back to
     * the first adapter item. addFavorite and catchUpContent do nothing while it is null.
     */
    public Channel tv;
    /**
     * Screen size in pixels, read once in the constructor before init, which sizes the two tab
     * buttons from width.
     */
    public int width;
    public int height;
    /**
     * Preference key of the legacy favorites, stored as content ids. changeDB converts them into
     * codes under key.
     */
    public String key_old = "favorite";
    /**
     * Preference key of the current favorites, stored as favorite codes in insertion order.
     * addFavorite refuses to add once it holds 20.
     */
    public String key = "favorite_code";
    /**
     * Null means the categories have not been parsed yet. Parsing runs only while it is null, so
     * the first successful response wins, and showPopUp and refreshList wait for it.
     */
    public List<Category> categoryList = null;
    /**
     * The full all-channel catalog that favorite codes are resolved against. getCCU replaces it
     * only for responses to the all-channel category.
     */
    public List<Channel> channelList = new ArrayList<>();
    /**
     * The one list both adapters were given in init. It is cleared and refilled in place rather
     * than replaced, because the adapters keep the object they received.
     */
    public List<Channel> channelListInAdapter = new ArrayList<>();
    /**
     * Channels for the stored codes, in stored order. Its size, not the stored list's, decides
     * whether the add tile is shown.
     */
    public List<Channel> favoriteList = new ArrayList<>();
    /**
     * True at start and after setTv. It makes the next showListChannel call playStreaming
     * regardless of tv, and playStreaming clears it once it has a channel.
     */
    public boolean isSetFirstPlay = true;
    /**
     * Set after the first Play event of a playback and cleared on pause or stop, so each resume
     * sends one Play event.
     */
    public boolean isSendGAPlaying = false;
    public PlayableItem playableItem;
    public boolean isTrue;
    public LinearLayout layout;
    public DecimalFormat formatter;
    public AlertDialog categoryDialog;
    public ChannelAdapter adapter;
    public ChannelAdapter adapterFullsScreen;
    /**
     * Static and built with the no-argument constructor, so it posts to the looper of the thread
     * that initialised this class. fullScreen and notFullScreen use it for their view changes.
     */
    private static Handler mHandler = new Handler();
    private AdManagerAdView mPublisherAdView;
    private AdManagerAdRequest adRequest;
    private AdManagerAdRequest adRequestFav;
    private AdManagerAdView mPublisherAdViewFav;
    public CatalogJsonParser parser = new CatalogJsonParser();
    /**
     * The server category that cateAll returns to. Before categories load it is a placeholder with
     * the all-channel id and title "All". Later it holds the first parsed category or the last
     * popup choice.
     */
    public Category menu;

    /**
     * Order matters. menu is set before init and performClick because cateAll reads menu.id. width
     * is read before init sizes the tab buttons from it. init binds the views that performClick
     * and the rest of the class use.
     */
    public TabStreamingViewHelper(LinearLayout layout, FragmentActivity context) {
        this.layout = layout;
        this.context = context;
        api = new ApiUrls(this.context);
        menu = new Category();
        // The placeholder id equals the string getCCU compares against, so the first load fills
        // channelList with the full catalog.
        menu.id = context.getResources().getString(R.string.category_all_channel);
        menu.title = "All";
        tvsStream = new StreamLoader(context, this);

        // Groups digits in threes: 1234567 formats as "1,234,567" where the locale uses a comma
        // separator.
        formatter = new DecimalFormat("###,###,###");
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        init();
        // Runs the debounced listener bound to buttonall. buttonall1 is not selected yet, so
        // cateAll selects the all tab and starts the first fetch.
        buttonall.performClick();
        isTrue = true;
    }

    /**
     * Adds the selected channel's code to the stored favorites. A code that is already stored,
     * compared without case, shows the already-added alert. With 20 codes stored, the limit alert
     * shows and nothing changes. Otherwise the code is appended and saved, the channel joins
     * favoriteList, and refreshList reloads the list. For example, with 19 codes stored the
     * twentieth is accepted and the next is refused.
     */
    private void addFavorite() {
        if (tv != null) {
            ArrayList<String> list = FavoriteStore.load(context, key);
            boolean alreadyAdded = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equalsIgnoreCase(tv.favoriteCode)) {
                    alreadyAdded = true;
                    break;
                }
            }
            if (alreadyAdded) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(context.getString(R.string.addfavorite_alert_added));
                builder.setPositiveButton(R.string.button_ok, null);
                builder.show();
            } else if (list.size() >= 20) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(context.getString(R.string.addfavorite_alert_more));
                builder.setPositiveButton(R.string.button_ok, null);
                builder.show();
            } else {
                AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("Favorite", "Add Channel", tv.favoriteCode + "," + tv.name);
                list.add(tv.favoriteCode);
                FavoriteStore.save(context, key, list);
                favoriteList.add(tv);
                refreshList();
            }
        }
    }

    /**
     * Requests the category shelf for category_all_id. On success, and only while categoryList is
     * still null, it parses the shelf items and makes the first category both menu and cate.
     * Transport and JSON failures are reported to New Relic with the request URL. An IOException
     * while reading the body is dropped.
     */
    private void callApiCategory() {
        String url = api.categoryUrl(context.getResources().getString(R.string.category_all_id));
        new ApiCallback() {
            @Override
            public void onFailure(IOException e, okhttp3.Call call) {
                e.getLocalizedMessage();

                Map<String, Object> params = new HashMap<>();
                params.put("IOException", "Have some IOException errors with " + call.request().url());
                NewRelic.recordHandledException(new Exception(e.getLocalizedMessage()), params);
            }

            @Override
            public void onSuccess(okhttp3.Response res, okhttp3.Call call) {
                try {

                    if (categoryList == null) {
                        String result = res.body().string();
                        JSONObject json = new JSONObject(result).getJSONObject("data");
                        categoryList = parser.parseCategories(json.getJSONArray("shelf_items"));
                        menu = categoryList.get(0);
                        cate = menu.id;
                    }
                } catch (JSONException e) {
                    e.getLocalizedMessage();

                    Map<String, Object> params = new HashMap<>();
                    params.put("JSONException", "Have some JSONException errors with " + call.request().url());
                    NewRelic.recordHandledException(new Exception(e.getLocalizedMessage()), params);
                } catch (IOException e) {
                    e.getLocalizedMessage();

                }
            }
        }.call(url);
    }

    /**
     * Moves legacy favorites to favorite codes, and only when the favorite_code list is empty. The
     * source is either the key_old preference list, which is then cleared, or the LegacyFavoriteDb
     * rows, after which the cache is cleared. Each id is mapped through channelList, and ids with
     * no matching channel are dropped. So this needs the all-channel list already loaded, and does
     * nothing while channelList is empty.
     */
    private void changeDB() {

        if (FavoriteStore.load(context, key).size() == 0 && !channelList.isEmpty()) {
            if (FavoriteStore.load(context, key_old).size() > 0) {
                ArrayList<String> list = FavoriteStore.load(context, key_old);
                if (list.size() > 0) {
                    ArrayList<String> listData = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < channelList.size(); j++) {
                            if (channelList.get(j).contentId.equalsIgnoreCase(list.get(i))) {
                                listData.add(channelList.get(j).favoriteCode);
                                break;
                            }
                        }
                    }
                    FavoriteStore.save(context, key, listData);
                    FavoriteStore.save(context, key_old, null);
                }
            } else {
                List<HashMap<String, String>> list = LegacyFavoriteDb.getAll(context);
                if (list.size() > 0) {
                    ArrayList<String> listData = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < channelList.size(); j++) {
                            if (channelList.get(j).contentId.equalsIgnoreCase(String.valueOf(list.get(i).get("content_id")))) {
                                listData.add(channelList.get(j).favoriteCode);
                                break;
                            }
                        }
                    }
                    FavoriteStore.save(context, key, listData);
                    CacheManager.getInstance(context).clear();
                }
            }
        }
    }

    /**
     * Same parsing as callApiCategory's success path, for a JSON object that has already been
     * fetched. It does nothing once categoryList is set, and JSON errors are only printed.
     */
    public void callBackApiGetCategoryCMS(String urlString, JSONObject json, app.callback.LoadStatus status) {
        try {
            if (categoryList == null) {
                json = json.getJSONObject("data");
                categoryList = parser.parseCategories(json.getJSONArray("shelf_items"));
                menu = categoryList.get(0);
                cate = menu.id;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the list for cate. Favorites are resolved locally from stored codes and shown at once,
     * with no request. Any other category stamps the session's lastLoadTime and requests the
     * channel list. That request's success path also fetches categories if they are still missing,
     * then hands the parsed channels to getCCU.
     */
    private void fetchingData() {
        loadinglistview.setVisibility(View.VISIBLE);
        if (cate.equalsIgnoreCase("fav")) {
            if (FavoriteStore.load(context, key).size() > 0) {
                getFavorite(FavoriteStore.load(context, key));
            }

            showListChannel();
        } else {

            AnalyticsService session = AnalyticsService.AnalyticsSession.INSTANCE;
            synchronized (session) {
                session.lastLoadTime = new Date().getTime();
            }
            String url = api.channelListUrl(cate);
            // Captures the requested category, so the response is judged against what was asked
            // for even if cate changes before it arrives.
            final String listCate = cate;
            new ApiCallback() {
                @Override
                public void onFailure(IOException e, okhttp3.Call call) {
                    e.getLocalizedMessage();

                    Map<String, Object> params = new HashMap<>();
                    params.put("IOException", "Have some IOException errors with " + call.request().url());
                    NewRelic.recordHandledException(new Exception(e.getLocalizedMessage()), params);
                }

                @Override
                public void onSuccess(okhttp3.Response res, okhttp3.Call call) {
                    // trackScreen reads cate when the response arrives, which can differ from
                    // listCate if the user switched category meanwhile.
                    AnalyticsService.AnalyticsSession.INSTANCE.trackScreen(cate);
                    try {
                        if (categoryList == null) {
                            callApiCategory();
                        }
                        String result = res.body().string();
                        JSONObject json = new JSONObject(result).getJSONObject("data");
                        List<Channel> listChannels = parser.parseChannels(json.getJSONArray("shelf_items"));
                        getCCU(listChannels, listCate);
                    } catch (JSONException e) {
                        e.getLocalizedMessage();

                        Map<String, Object> params = new HashMap<>();
                        params.put("JSONException", "Have some JSONException errors with " + call.request().url());
                        NewRelic.recordHandledException(new Exception(e.getLocalizedMessage()), params);
                    } catch (IOException e) {
                        e.getLocalizedMessage();

                    }
                }

            }.call(url);
        }
    }

    /**
     * Same as fetchingData's success path, for an already-fetched JSON object. The difference is
     * that the category passed to getCCU is cate at call time rather than a captured one.
     */
    public void getCBApiGetListCMS(String urlString, JSONObject json, app.callback.LoadStatus status) {
        AnalyticsService.AnalyticsSession.INSTANCE.trackScreen(cate);
        try {
            if (categoryList == null) {
                callApiCategory();
            }
            json = json.getJSONObject("data");
            List<Channel> listChannels = parser.parseChannels(json.getJSONArray("shelf_items"));
            getCCU(listChannels, cate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second request after the channel list. It fetches concurrent-viewer data and merges it into
     * the given channels. onFailure only records the error. The list is published and shown only
     * from onSuccess, including after a JSON or IO error there. listCate is the category the list
     * was requested for.
     */
    private void getCCU(final List<Channel> list, final String listCate) {
        String url = api.ccuUrl();
        new ApiCallback() {
            @Override
            public void onFailure(IOException e, okhttp3.Call call) {
                e.getLocalizedMessage();

                Map<String, Object> params = new HashMap<>();
                params.put("IOException", "Have some IOException errors with " + call.request().url());
                NewRelic.recordHandledException(new Exception(e.getLocalizedMessage()), params);
            }

            @Override
            public void onSuccess(okhttp3.Response res, okhttp3.Call call) {
                try {
                    String result = res.body().string();
                    JSONObject json = new JSONObject(result);
                    // Counts are shown only when the service answers code 200 with a positive
                    // total_result. In that case applyTotals writes the totals into the same
                    // Channel objects that will fill the lists. A total_result of 0 or any other
                    // code hides the counts in both adapters.
                    if (json.getInt("code") == 200 && json.getJSONObject("response").getInt("total_result") > 0) {
                        adapter.showConcurrent = true;
                        adapterFullsScreen.showConcurrent = true;
                        json = json.getJSONObject("response");
                        parser.applyTotals(json.getJSONObject("item"), list);
                    } else {
                        adapter.showConcurrent = false;
                        adapterFullsScreen.showConcurrent = false;
                    }
                } catch (JSONException e) {
                    // A malformed response also hides the counts, but the channels are still
                    // published below.
                    adapter.showConcurrent = false;
                    adapterFullsScreen.showConcurrent = false;
                    e.getLocalizedMessage();

                    Map<String, Object> params = new HashMap<>();
                    params.put("JSONException", "Have some JSONException errors with " + call.request().url());
                    NewRelic.recordHandledException(new Exception(e.getLocalizedMessage()), params);
                } catch (IOException e) {
                    e.getLocalizedMessage();

                }
                // The lists behind the adapters and showListChannel's views change on the main
                // thread only, so they are posted there.
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a list requested for the all-channel category replaces
                            // channelList, so channelList stays the full catalog.
                            if (listCate.equals(context.getResources().getString(R.string.category_all_channel))) {
                                channelList.clear();
                                channelList.addAll(list);
                            }
                            // The adapter list takes this response's channels whatever the
                            // category. When two requests overlap, the one answered last is what
                            // is displayed.
                            channelListInAdapter.clear();
                            channelListInAdapter.addAll(list);
                            showListChannel();
                        }
                    });
                }
            }

        }.call(url);
    }

    /**
     * Rebuilds favoriteList from the codes in their stored order. For each code it takes the first
     * channelList entry whose favoriteCode matches without case. Codes with no match are skipped,
     * so before the catalog has loaded the result is empty. Example: codes [A, B] with only b in
     * the catalog give a one-item list holding b.
     */
    private void getFavorite(ArrayList<String> favorites) {
        if (channelList != null) {
            favoriteList.clear();
            for (int i = 0; i < favorites.size(); i++) {
                String fav = favorites.get(i);
                for (int j = 0; j < channelList.size(); j++) {
                    if (fav.equalsIgnoreCase(channelList.get(j).favoriteCode)) {
                        favoriteList.add(channelList.get(j));
                        break;
                    }

                }
            }
        }
    }

    /**
     * Inflates streaming_view with no parent and binds it. It then wires the sliding layer, both
     * adapters, the shared category button, fonts and ads, and only then adds the view to layout.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.streaming_view, null);
        ButterKnife.bind(this, v);
        slidinglayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onShowPreview() {
            }

            @Override
            public void onPreviewShowed() {
            }

            // Opening the layer leaves delete mode first. editFavorite toggles, so calling it
            // while deleteMode is true switches it off and puts the add tile back before the
            // full-screen list is redrawn.
            @Override
            public void onOpen() {
                buttonshowlayout.setImageResource(R.drawable.ic_close);
                ((RelativeLayout) (buttonshowlayout.getParent())).setBackgroundResource(R.color.gray_5);
                if (adapter.deleteMode) {
                    editFavorite();
                }
                adapterFullsScreen.notifyDataSetChanged();
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onClose() {
                buttonshowlayout.setImageResource(R.drawable.ic_open);
                ((RelativeLayout) (buttonshowlayout.getParent())).setBackgroundResource(R.color.transparent);
            }

            @Override
            public void onClosed() {
            }
        });

        // Either branch builds a grid with the allchannel_grid_span resource as its column count.
        if (context.getResources().getInteger(R.integer.allchannel_grid_span) == 3) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, context.getResources().getInteger(R.integer.allchannel_grid_span));
            recyclerview.setLayoutManager(mLayoutManager);
        } else {

            GridLayoutManager mLayoutManager = new GridLayoutManager(context, context.getResources().getInteger(R.integer.allchannel_grid_span));
            recyclerview.setLayoutManager(mLayoutManager);
        }
        // The grid adapter and the sliding-layer adapter share channelListInAdapter, and both
        // report taps to onItemClicks through listener.
        adapter = new ChannelAdapter(context, channelListInAdapter, false, false);
        recyclerview.setAdapter(adapter);
        adapter.listener = this;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(mLayoutManager);
        adapterFullsScreen = new ChannelAdapter(context, channelListInAdapter, true, true);
        list.setAdapter(adapterFullsScreen);
        adapterFullsScreen.listener = this;

        // FontLoader.categoryButton is a static view held by FontLoader, not one of the bound
        // views. This helper shows it, styles it and makes it open the category popup, and cateFav
        // and cateAll toggle its visibility.
        FontLoader.categoryButton.setVisibility(View.VISIBLE);
        FontLoader.categoryButton.setBackgroundResource(R.drawable.bg_category_button);
        FontLoader.categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopUp();
            }
        });

        buttonfav.setTypeface(FontLoader.getTypefaceRegular(context));
        buttonfav1.setTypeface(FontLoader.getTypefaceRegular(context));
        buttonall.setTypeface(FontLoader.getTypefaceRegular(context));
        buttonall1.setTypeface(FontLoader.getTypefaceRegular(context));
        textinfo.setTypeface(FontLoader.getTypefaceRegular(context));
        donebutton.setTypeface(FontLoader.getTypefaceMedium(context));
        titlevideoinfo.setTypeface(FontLoader.getTypefaceMedium(context));

        viewtext.setTypeface(FontLoader.getTypefaceBold(context));

        categorytitle.setTypeface(FontLoader.getTypefaceRegular(context));
        editbutton.setTypeface(FontLoader.getTypefaceRegular(context));
        titlevideo.setTypeface(FontLoader.getTypefaceBold(context));

        // width / 3 is integer division done before the float conversion, so a 1080 or 1081 pixel
        // width both give 360.0.
        float btnWidth = width / 3;
        FontLoader.setButtonText(context, buttonfav, btnWidth, context.getString(R.string.category1));
        FontLoader.setButtonText(context, buttonall, btnWidth, context.getString(R.string.category2));

        initPublishAdView(v);
        layout.addView(v);
    }

    /**
     * Finds the two banner views, one shown for favorites and one for other categories, builds a
     * plain request for each and loads both at once. reloadPublisherAds later picks which is
     * visible and reloads it with the same request. The listeners only call the base onAdLoaded.
     */
    private void initPublishAdView(View v) {
        mPublisherAdView = v.findViewById(R.id.publisherAdView);
        mPublisherAdViewFav = v.findViewById(R.id.publisherAdViewFav);

        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        adRequest = adRequestBuilder.build();

        AdManagerAdRequest.Builder adRequestBuilderFav = new AdManagerAdRequest.Builder();
        adRequestFav = adRequestBuilderFav.build();

        mPublisherAdView.loadAd(adRequest);
        mPublisherAdViewFav.loadAd(adRequestFav);
        mPublisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mPublisherAdViewFav.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Returns from the description panel to the channel panel. showInfo does the reverse, so only
     * one of the two frames is visible at a time.
     */
    @OnClick
    public void hideInfo() {
        channelframe.setVisibility(View.VISIBLE);
        infoframe.setVisibility(View.GONE);
    }

    @OnClick
    public void showInfo() {
        channelframe.setVisibility(View.GONE);
        infoframe.setVisibility(View.VISIBLE);
    }


    @OnClick
    public void shareContent() {
        openDialogShare();
    }

    /**
     * Shares the share_link text as a plain-text ACTION_SEND through the system chooser, logging
     * the URL first. No channel data goes into it.
     */
    private void openDialogShare() {
        String url = context.getResources().getString(R.string.share_link);
        AnalyticsService.AnalyticsSession.INSTANCE.trackInfo("URL," + url);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "H TV");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(sharingIntent, "Share Action"));
    }

    /**
     * Opens catch-up for the selected channel, passing its channel code and name. Nothing happens
     * before a channel is selected.
     */
    @OnClick
    public void catchUpContent() {
        if (this.tv != null) {
            Intent intent = new Intent(context, CatchUpActivity.class);
            intent.putExtra("channel_code", tv.channelCode);
            intent.putExtra("channel_name", tv.name);
            context.startActivity(intent);
        }

    }

    @OnClick
    public void favouriteContent() {
        openDialogAddFavorite();
    }

    /**
     * Builds a title-less dialog from dialog_truemoveonly with a transparent window, appends a
     * white add button to its layout, and shows it. The add button runs addFavorite and then
     * dismisses, so the dialog closes even when addFavorite does nothing because no channel is
     * selected. dialog_truemove_button only dismisses.
     */
    private void openDialogAddFavorite() {
        final Dialog dialog = new Dialog(context);
        LayoutInflater mInflater = context.getLayoutInflater();
        View parent = mInflater.inflate(R.layout.dialog_truemoveonly, null);
        Button dialog_button = parent.findViewById(R.id.dialog_truemove_button);
        LinearLayout dialog_layout = parent.findViewById(R.id.dialog_truemove_layout);
        Button addButton = new Button(context);
        addButton.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        addButton.setBackgroundColor(Color.WHITE);
        addButton.setText(context.getString(R.string.addfavorite_alert_add));
        addButton.setTextColor(context.getResources().getColor(R.color.orange));
        addButton.setOnClickListener(v -> {
            addFavorite();
            dialog.dismiss();
        });
        dialog_layout.addView(addButton);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(parent);
        dialog.show();
        dialog_button.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Switches to favorites once: the buttonfav1 check makes repeat taps on either favorites
     * button do nothing. Both pairs of tab buttons are kept in the same selected state. The
     * category popup trigger is hidden and the edit button shown before the local reload.
     */
    @OnClick
    public void cateFav() {
        if (!buttonfav1.isSelected()) {
            buttonall.setSelected(false);
            buttonall1.setSelected(false);
            buttonfav.setSelected(true);
            buttonfav1.setSelected(true);
            FontLoader.categoryButton.setVisibility(View.GONE);
            editbutton.setVisibility(View.VISIBLE);
            cate = "fav";
            fetchingData();
        }
    }

    /**
     * Switches back to the server category in menu. Delete mode is ended first, since the edit
     * button that would end it is hidden here.
     */
    @OnClick
    public void cateAll() {
        if (!buttonall1.isSelected()) {
            buttonall.setSelected(true);
            buttonall1.setSelected(true);
            buttonfav.setSelected(false);
            buttonfav1.setSelected(false);
            FontLoader.categoryButton.setVisibility(View.VISIBLE);
            if (adapter.deleteMode)
                editFavorite();
            editbutton.setVisibility(View.GONE);
            cate = menu.id;
            fetchingData();
        }
    }

    /**
     * Toggles delete mode on the grid adapter and swaps the button label. showListChannel appends
     * the add tile only while favoriteList has fewer than 20 entries, and this method uses the
     * same test. Entering delete mode removes the last item as that tile, and leaving it adds a
     * fresh one. Example: with 5 favorites the list holds 6 items, and entering delete mode
     * removes the one at index 5.
     */
    @OnClick
    public void editFavorite() {
        if (adapter.deleteMode) {
            adapter.setDeleteMode(false);
            editbutton.setText(R.string.edit);
            if (favoriteList.size() < 20) {
                Channel addTile = new Channel();
                addTile.setSubtitle("");
                addTile.contentId = "add";
                channelListInAdapter.add(addTile);
                adapter.notifyDataSetChanged();
            }

        } else {
            adapter.setDeleteMode(true);
            editbutton.setText(R.string.done);
            if (favoriteList.size() < 20) {
                channelListInAdapter.remove(channelListInAdapter.size() - 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows whatever fetchingData or getCCU prepared. It migrates legacy favorites if any remain,
     * sets the title and ads for the mode, redraws both adapters, hides the loading row and may
     * start playback.
     */
    private void showListChannel() {
        if (FavoriteStore.load(context, key_old).size() > 0 || LegacyFavoriteDb.getAll(context).size() > 0) {
            changeDB();
        }

        // In favorites mode the adapter list is rebuilt from favoriteList. Under 20 entries it
        // also gets a placeholder Channel with contentId "add", which onItemClicks treats as the
        // add-favorite tile. Other categories were already filled by getCCU.
        if (cate.equalsIgnoreCase("fav")) {
            channelListInAdapter.clear();
            channelListInAdapter.addAll(favoriteList);
            if (favoriteList.size() < 20) {
                Channel addTile = new Channel();
                addTile.contentId = "add";
                addTile.setSubtitle("");
                channelListInAdapter.add(addTile);
            }

            // The title shows the count of resolved favorites, which is lower than the stored code
            // count when some codes have no catalog match.
            categorytitle.setText(String.format(context.getString(R.string.categorytitle), "" + favoriteList.size()));
            adapter.notifyDataSetChanged();
            adapterFullsScreen.notifyDataSetChanged();
            reloadPublisherAds();
        } else {
            categorytitle.setText(menu.title);
            adapter.notifyDataSetChanged();
            adapterFullsScreen.notifyDataSetChanged();
            reloadPublisherAds();
        }
        recyclerview.stopScroll();
        loadinglistview.setVisibility(View.GONE);
        // && binds tighter than ||, so this reads (tv == null and auto-play not skipped) or
        // isSetFirstPlay. On the first load tv is null and isSetFirstPlay is true, so the first
        // item plays. After setTv the chosen channel plays even when HomeActivity.skipAutoPlay is
        // set.
        if (this.tv == null && !HomeActivity.skipAutoPlay || isSetFirstPlay) {
            playStreaming();
        }
    }

    /**
     * Shows the favorites banner only in favorites mode and the other banner otherwise. It sets
     * the visible banner's sizes to AdSize.h and AdSize.j and reloads it with its request. On any
     * exception it falls back to loading the non-favorites banner.
     */
    private void reloadPublisherAds() {
        try {
            if (this.cate.equalsIgnoreCase("fav")) {
                mPublisherAdViewFav.setVisibility(View.VISIBLE);
                mPublisherAdView.setVisibility(View.GONE);
                mPublisherAdViewFav.setAdSizes(AdSize.h, AdSize.j);
                mPublisherAdViewFav.loadAd(adRequestFav);
            } else {
                mPublisherAdViewFav.setVisibility(View.GONE);
                mPublisherAdView.setVisibility(View.VISIBLE);
                mPublisherAdView.setAdSizes(AdSize.h, AdSize.j);
                mPublisherAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
            mPublisherAdView.setAdSizes(AdSize.h, AdSize.j);
            mPublisherAdView.loadAd(adRequest);
        }

    }

    /**
     * Reloads the current category, but only after a non-empty category list has been parsed.
     * Before that it does nothing.
     */
    public void refreshList() {
        if (categoryList != null && categoryList.size() != 0) {
            loadinglistview.setVisibility(View.VISIBLE);
            fetchingData();
        }
    }

    /**
     * Lists categoryList titles in a dialog. Picking an entry makes it menu and cate, reloads the
     * list and closes the dialog.
     */
    private void showPopUp() {
        // The popup opens once categories are loaded, when no dialog exists yet or the previous
        // dialog is closed.
        if ((categoryDialog == null || !categoryDialog.isShowing()) && categoryList != null) {


            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("");

            LayoutInflater mInflater = context.getLayoutInflater();
            View parent = mInflater.inflate(R.layout.dialog_category_news, null);

            TextView title = (TextView) parent.findViewById(R.id.text);
            title.setTypeface(FontLoader.getTypefaceMedium(context));
            dialog.setView(parent);
            categoryDialog = dialog.create();
            categoryDialog.show();

            ListView lv = (ListView) parent.findViewById(R.id.ls);

            // The dialog is already showing when the list is filled, so an exception here leaves
            // an open, empty dialog.
            try {
                String[] items = parserListToStringArr();
                ListAdapter adapter = new SecondaryCategoryAdapter(context, items);

                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        // Positions map straight onto categoryList because parserListToStringArr
                        // built the titles in the same order.
                        menu = categoryList.get(position);
                        cate = menu.id;
                        fetchingData();
                        categoryDialog.dismiss();
                    }
                });
            } catch (Exception e) {
            }

        }
    }

    /**
     * One title per category, index for index. An empty categoryList gives an empty array.
     */
    private String[] parserListToStringArr() {
        String[] titles = new String[categoryList.size()];

        for (int i = 0; i < titles.length; i++) {
            titles[i] = categoryList.get(i).title;
        }

        return titles;
    }


    /**
     * Handles a tap from either adapter in three exclusive cases, checked in order. In favorites
     * delete mode it asks before removing. In favorites mode the add tile opens
     * AddFavoriteActivity. Otherwise the tapped channel becomes tv and plays. Because delete mode
     * is checked first, a tap in favorites delete mode never plays.
     */
    @Override
    public void onItemClicks(View v, int dataPosition) {
        if (cate.equalsIgnoreCase("fav") && adapter.deleteMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(context.getString(R.string.addfavorite_alert_delete));
            builder.setPositiveButton(R.string.button_ok, (dialog, which) -> {
                ArrayList<String> list = FavoriteStore.load(context, key);
                // The stored code is removed at its index j. The tapped channel leaves
                // favoriteList and channelListInAdapter by itself, since a stored code with no
                // channel has no place in those lists.
                for (int j = 0; j < list.size(); j++) {
                    // Matching is by favorite code without case. If the tapped channel's code is
                    // no longer stored, nothing changes.
                    if (list.get(j).equalsIgnoreCase(channelListInAdapter.get(dataPosition).favoriteCode)) {
                        Channel channel = channelListInAdapter.get(dataPosition);
                        AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("Favorite", "Remove Channel", channel.favoriteCode + channel.name);
                        list.remove(j);
                        FavoriteStore.save(context, key, list);
                        favoriteList.remove(channel);
                        channelListInAdapter.remove(dataPosition);
                        // Only the grid adapter is notified here. The sliding-layer adapter is
                        // redrawn when the layer next opens.
                        adapter.notifyDataSetChanged();
                        categorytitle
                                .setText(String.format(context.getString(R.string.categorytitle), "" + favoriteList.size()));
                        break;
                    }
                }
            });
            builder.setNegativeButton(context.getString(R.string.button_cancel), null);
            builder.show();
        } else if (cate.equalsIgnoreCase("fav")
                && channelListInAdapter.get(dataPosition).contentId.equalsIgnoreCase("add")) {
            Intent intent = new Intent(context, AddFavoriteActivity.class);
            context.startActivity(intent);
        } else {
            // tv is replaced before playStreaming, so its fallback to the first item does not
            // apply.
            tv = channelListInAdapter.get(dataPosition);
            AnalyticsService.AnalyticsSession.INSTANCE.setChannel(tv.name);
            AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("User Action", "Click", "Channel," + tv.name);
            playStreaming();
        }
        // states 1 and 2 mean the layer is not closed
        if (slidinglayer.currentState == 2 || slidinglayer.currentState == 1) slidinglayer.setLayerState(0, true, false);
    }

    /**
     * Plays tv, or the first adapter item when tv is null. With an empty list and no tv nothing
     * happens and isSetFirstPlay stays true, so the next showListChannel tries again. Otherwise it
     * updates both titles and enables the catch-up button only for channels with catch-up. It then
     * hands the player an item holding the content id and, when present, the logo URL.
     */
    public void playStreaming() {
        if (this.tv == null) {
            if (channelListInAdapter.size() > 0) this.tv = channelListInAdapter.get(0);
        }
        if (tv != null) {
            isSetFirstPlay = false;

            titlevideo.setText(tv.name);
            titlevideoinfo.setText(tv.name);

            if (tv.hasCatchUp) {
                catchupbutton.setImageResource(R.drawable.catchup);
                catchuptext.setTextColor(context.getResources().getColor(R.color.orange));
                catchupbutton.setEnabled(true);
            } else {
                catchupbutton.setImageResource(R.drawable.catchup_grey);
                catchuptext.setTextColor(context.getResources().getColor(R.color.gray_2));
                catchupbutton.setEnabled(false);
            }
            PlayableItem item = new PlayableItem();
            item.setId(tv.contentId);
            if (tv.logoUrl != null) {
                item.setThumbnailUrl(tv.logoUrl);
            }
            tvPlayerView.play(item);
        }
    }

    /**
     * Selects a channel without playing it. The forced isSetFirstPlay makes the next
     * showListChannel play it.
     */
    public void setTv(Channel tv) {
        isSetFirstPlay = true;
        this.tv = tv;
    }

    @Override
    public void onSuccess(String url) {
        prepareVideo(url);
    }

    /**
     * Records a Play event only while layout is on screen. The event reads tv, so tv must be set
     * when a stream URL arrives.
     */
    private void prepareVideo(String url) {
        if (layout.isShown()) {
            AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("Player Interaction", "Play", tv.favoriteCode + "," + tv.name + "," + tv.contentId);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }

    @Override
    public void onFail(String error) {
    }

    @Override
    public void onFail(Exception error) {
    }

    /**
     * Full screen hides the bottom frame and reveals the sliding layer. The change is posted
     * through mHandler and runs on its next loop pass.
     */
    public void fullScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                buttomframe.setVisibility(View.GONE);
                slidinglayer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reverses fullScreen, then closes the layer and resets the toggle icon to its open image.
     */
    public void notFullScreen() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                buttomframe.setVisibility(View.VISIBLE);
                slidinglayer.setVisibility(View.GONE);
                slidinglayer.setLayerState(0, true, false);
                buttonshowlayout.setImageResource(R.drawable.ic_open);
            }
        });
    }

    /**
     * Gives the player view its lifecycle owner and copies the app id, endpoint and ad id from
     * resources into PlayerConfig. A value that is null keeps the earlier setting. It then sets a
     * fixed user id and installs the callbacks below. PlayerConfig's fields are static, so these
     * values are global.
     */
    public void setupPlayer(LifecycleOwner lifeCycleOwner) {
        this.tvPlayerView.setLifeCycleOwner(lifeCycleOwner);
        String appId = context.getResources().getString(R.string.streamer_appid);
        context.getResources().getString(R.string.mux_player_name);
        context.getResources().getString(R.string.mux_project_id);
        String endpoint = context.getResources().getString(R.string.streamer_endpoint);
        String imaAdsId = context.getResources().getString(R.string.ima_ads_id);
        // missing values keep the current configuration
        PlayerConfig.appId = appId != null ? appId : PlayerConfig.appId;
        PlayerConfig.endpoint = endpoint != null ? endpoint : PlayerConfig.endpoint;
        PlayerConfig.userId = "12345";
        PlayerConfig.imaAdsId = imaAdsId != null ? imaAdsId : PlayerConfig.imaAdsId;

        this.tvPlayerView.setPlayerViewListener(new PlayerCallbacks() {

            @Override
            public void onPlayableItemReady(PlayableItem playableItem) {
                // Keeps the ready item and renders its HTML description into the info panel. API
                // 24 and later use the flag-taking fromHtml, and older versions use the
                // single-argument form.
                TabStreamingViewHelper.this.playableItem = playableItem;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    TabStreamingViewHelper.this.textinfo.setText(Html.fromHtml(playableItem.getDescription(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    TabStreamingViewHelper.this.textinfo.setText(Html.fromHtml(playableItem.getDescription()));
                }
            }

            // Orientation changes toggle both this helper's frames and the hosting MainFragment's
            // full-screen state.
            @Override
            public void onLandScape() {
                TabStreamingViewHelper.this.fullScreen();
                MainFragment.fullScreen(TabStreamingViewHelper.this.context);
            }

            @Override
            public void onPortrait() {
                TabStreamingViewHelper.this.notFullScreen();
                MainFragment.exitFullScreen(TabStreamingViewHelper.this.context);
            }

            @Override
            public void onPaused() {
                // Pause clears the flag so the next onPlaying reports Play again. Like the Play
                // event, it reads tv and expects a channel to be selected.
                AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("Player Interaction", "Pause", TabStreamingViewHelper.this.tv.favoriteCode + "," + TabStreamingViewHelper.this.tv.name + "," + TabStreamingViewHelper.this.tv.contentId);
                TabStreamingViewHelper.this.isSendGAPlaying = false;
            }

            @Override
            public void onPrepare() {

            }

            // Play is tracked once per playback. The sequence playing, paused, playing sends Play,
            // Pause, Play, while repeated onPlaying calls without a pause send one Play.
            @Override
            public void onPlaying() {
                if (!TabStreamingViewHelper.this.isSendGAPlaying) {
                    AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("Player Interaction", "Play", TabStreamingViewHelper.this.tv.favoriteCode + "," + TabStreamingViewHelper.this.tv.name + "," + TabStreamingViewHelper.this.tv.contentId);
                    TabStreamingViewHelper.this.isSendGAPlaying = true;
                }
            }

            @Override
            public void onStop() {
                // Stop also clears the flag, without sending an event.
                TabStreamingViewHelper.this.isSendGAPlaying = false;
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Closes the layer when its state is 1 or 2, the same test onItemClicks uses. Otherwise it
     * schedules the layer's pendingRunnable after pendingDelay on the layer's own handler and
     * opens the layer to state 2.
     */
    @OnClick
    public void toggleSlidingLayer() {
        if (slidinglayer.currentState == 2 || slidinglayer.currentState == 1) slidinglayer.setLayerState(0, true, false);
        else {
            slidinglayer.handler.postDelayed(slidinglayer.pendingRunnable, slidinglayer.pendingDelay);
            slidinglayer.setLayerState(2, true, false);
        }
    }

    /**
     * The fields from here on are assigned by TabStreamingViewHelper$$ViewBinder during
     * ButterKnife.bind in init. They are null before init runs and after that binder's unbind.
     */
    @Bind(R.id.tvPlayerView)
    public BasePlayerView tvPlayerView;

    @Bind(R.id.slidinglayer)
    public SlidingLayer slidinglayer;

    @Bind(R.id.streaming_buttonshowlayout)
    public ImageView buttonshowlayout;


    @Bind(R.id.streaming_buttonfav)
    public Button buttonfav;


    @Bind(R.id.streaming_buttonall)
    public Button buttonall;


    /**
     * Vertical list inside the sliding layer, backed by adapterFullsScreen. recyclerview below is
     * the grid backed by adapter.
     */
    @Bind(R.id.streaming_list)
    public RecyclerView list;


    @Bind(R.id.streaming_buttomframe)
    public RelativeLayout buttomframe;


    @Bind(R.id.streaming_channelframe)
    public LinearLayout channelframe;


    @Bind(R.id.streaming_titlevideo)
    public TextView titlevideo;


    @Bind(R.id.streaming_viewnum)
    public TextView viewnum;


    @Bind(R.id.streaming_viewtext)
    public TextView viewtext;


    /**
     * Second favorites tab button, whose selected state is what cateFav checks. buttonall1 plays
     * the same part for cateAll.
     */
    @Bind(R.id.streaming_categorybutton1)
    public Button buttonfav1;


    @Bind(R.id.streaming_categorybutton2)
    public Button buttonall1;


    @Bind(R.id.streaming_categorytitle)
    public TextView categorytitle;


    @Bind(R.id.streaming_editbutton)
    public TextView editbutton;


    @Bind(R.id.streaming_gridview)
    public RecyclerView recyclerview;


    @Bind(R.id.streaming_loadinghorizontallistview)
    public LinearLayout loadinglistview;


    @Bind(R.id.streaming_infoframe)
    public LinearLayout infoframe;


    @Bind(R.id.streaming_donebutton)
    public TextView donebutton;


    @Bind(R.id.streaming_titlevideoinfo)
    public TextView titlevideoinfo;


    @Bind(R.id.streaming_textinfo)
    public TextView textinfo;


    @Bind(R.id.streaming_catchupbutton)
    public ImageView catchupbutton;


    /**
     * Colored orange or grey by playStreaming to match the catch-up button's enabled state.
     */
    @Bind(R.id.streaming_catchuptext)
    public TrueTextView catchuptext;


    @Bind(R.id.streaming_favouritebutton)
    public ImageView favouritebutton;

}
