/*
 * Shows a paged text work in a ViewPager, with a "current/total" counter and left and right
 * arrows. onCreate reads an id and title from the intent, requests JSON for that id, and in the
 * callback takes the page count from "count_total" and attaches a TabPagerAdapter holding the id
 * and count. Each page selection updates currentPage, either by stepping one from lastPage or
 * directly after a pick from the popover list, and each scroll state change redraws the counter
 * and hides the arrow at either end. Tapping the counter opens a popover listing page numbers;
 * tapping an arrow moves the pager by one without logging a swipe.
 */
package com.vellelia.htv.presentation.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.ApiUrls;
import app.base.BaseAppActivity;
import app.callback.JsonCallback;
import app.callback.LoadStatus;
import util.AnalyticsService;
import app.common.ChapterPopover;
import util.FontLoader;
import app.guide.ui.CategoryAdapter;
import app.guide.ui.TabPagerAdapter;
import app.json.PostJsonParser;
import loader.JsonLoader;

import com.tdg.htv.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelActivity extends BaseAppActivity implements View.OnClickListener, ChapterPopover.ChapterPopoverDelegate, AdapterView.OnItemClickListener {
    public TextView headerTitle, centerPageText, leftPageText, rightPageText;
    public JsonLoader jsonLoader;
    public ApiUrls urlBuilder;
    public String novelUrl;
    public ViewPager pager;
    public TabPagerAdapter pagerAdapter;
    /**
     * pageCount is 0 until the JSON callback runs, and stays 0 when "count_total" is missing.
     */
    public int pageCount, novelId;
    public ListView chapterList;
    public ChapterPopover chapterPopover;
    public Bundle extras;

    public PostJsonParser postParser = new PostJsonParser();

    /**
     * initialPage and currentPage are 1-based page numbers, while lastPage holds the 0-based pager
     * position last selected.
     */
    public int initialPage = 1, currentPage, lastPage;
    public String title = "";
    /**
     * Set by onItemClick just before moving the pager, so onPageSelected takes the position as the
     * page instead of stepping by one; cleared after each selection.
     */
    public Boolean selectedFromList = false;
    /**
     * Set by the arrow buttons so the next selection is not logged as a swipe; reset on the next
     * selection not made from the list.
     */
    public boolean buttonNavigating = false;

    // Tag
    private static final String NOVEL_ID = "id";
    private static final String NOVEL_TITLE = "title";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_novel_detail);

        // parseBoolean is true only for "true" in any case, and only then may the screen rotate
        // freely.
        if (Boolean.parseBoolean(getString(R.string.istablet)))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // init must run first, since it finds the pager and text views used below.
        init();

        // The activity must be started with extras; getInt returns 0 when "id" is absent.
        extras = getIntent().getExtras();
        novelId = extras.getInt(NOVEL_ID);
        title = extras.getString(NOVEL_TITLE);
        novelUrl = ApiUrls.getNovelUrl(novelId);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // The pager gets its adapter only inside this callback, so the page count and counter text
        // stay unset until the JSON has been handled.
        jsonLoader.load(getApplicationContext(), novelUrl, JSONObject.class, new JsonCallback() {

            @Override
            public final void callback(String url, Object object, LoadStatus status) {
                JSONObject jsonObject = (JSONObject) object;
                try {
                    int countTotal = 0;
                    // A missing or non-numeric "count_total" leaves countTotal at 0; a null object
                    // instead throws NullPointerException here, which the outer catch prints,
                    // leaving the pager without an adapter.
                    try {
                        countTotal = jsonObject.getInt("count_total");
                    } catch (JSONException e) {
                    }
                    pageCount = countTotal;
                    // For 12 pages the counter first reads "1/12".
                    centerPageText.setText(initialPage + "/" + pageCount);
                    pagerAdapter.novelId = novelId;
                    pagerAdapter.pageCount = pageCount;

                    currentPage = initialPage;
                    // The adapter already holds the id and count when the pager first asks it for
                    // pages.
                    pager.setAdapter(pagerAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // Example: lastPage 3, swipe to position 4 gives currentPage + 1, to position 2
                // gives currentPage - 1, and the same position leaves it; after a list pick of
                // page 7 the position is 6 and currentPage becomes 7.
                if (selectedFromList) {
                    currentPage = position + 1;
                } else {
                    if (!buttonNavigating) {
                        // Logged only for swipes, since the arrows set buttonNavigating before
                        // moving the pager.
                        AnalyticsService.AnalyticsSession.INSTANCE.trackEvent("User Action", "Swipe", "Drama Complete Script," + title);
                    }

                    buttonNavigating = false;

                    if (lastPage > position) {
                        currentPage--;
                    } else if (lastPage < position) {
                        currentPage++;
                    }
                }
                // Updated after the comparison above, which needs the previous position.
                lastPage = position;
                selectedFromList = false;
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // With pageCount 1, currentPage 1 matches this first branch, so the right arrow
                // stays visible.
                if (currentPage == 1) {
                    leftPageText.setVisibility(View.INVISIBLE);
                    rightPageText.setVisibility(View.VISIBLE);
                    centerPageText.setText("1/" + pageCount);
                } else if (currentPage == pageCount) {
                    rightPageText.setVisibility(View.INVISIBLE);
                    leftPageText.setVisibility(View.VISIBLE);
                    centerPageText.setText(pageCount + "/" + pageCount);
                } else if (currentPage != 1 && currentPage != pageCount) {
                    leftPageText.setVisibility(View.VISIBLE);
                    rightPageText.setVisibility(View.VISIBLE);
                    centerPageText.setText(currentPage + "/" + pageCount);
                }
            }
        });
        centerPageText.setOnClickListener(this);
        leftPageText.setOnClickListener(this);
        rightPageText.setOnClickListener(this);
        chapterList.setOnItemClickListener(this);
        chapterList.setVerticalScrollBarEnabled(false);
        chapterList.setDividerHeight(0);

        // Target width is the screen width less 40 pixels, e.g. 1040 on a 1080-pixel screen.
        int padding = 40;
        int headerTitleWidth = getResources().getDisplayMetrics().widthPixels - padding;
        headerTitle.setText(title);
        headerTitle.setTypeface(FontLoader.getTitleFont(this));
        // shrink the title text until it fits the available width
        String headerText = headerTitle.getText().toString();
        float headerTextWidth = headerTitle.getPaint().measureText(headerText);
        while (headerTextWidth > headerTitleWidth) {
            // Each pass lowers the size by one pixel and measures again with the same paint; an
            // empty title measures 0 and skips the loop.
            headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTitle.getTextSize() - 1.0F);
            headerTextWidth = headerTitle.getPaint().measureText(headerText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Labels run "1" to pageCount; with pageCount 0 the list is empty.
            case R.id.text_cen:
                List<String> list = new ArrayList<>();
                for (int i = 1; i <= this.pageCount; i++) {
                    list.add(String.valueOf(i));
                }
                String[] finalList = list.toArray(new String[list
                        .size()]);

                CategoryAdapter adapter = new CategoryAdapter(this, finalList);
                chapterList.setAdapter(adapter);
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.Frame);
                DisplayMetrics displayMetrics = getResources()
                        .getDisplayMetrics();
                // The popover is 100 pixels wide and half the screen tall, anchored to the counter
                // text.
                int popupHeight = displayMetrics.heightPixels / 2;
                int popupWidth = 100;
                // A new popover is built on each tap, and this is the one onItemClick dismisses.
                chapterPopover = new ChapterPopover(this, chapterList);
                chapterPopover.setContentSizeForViewInPopover(new Point(
                        popupWidth, popupHeight));
                chapterPopover.setDelegate(this);
                chapterPopover.show(relativeLayout,
                        ChapterPopover.getAnchor(centerPageText));
                break;
            case R.id.text_left:
                buttonNavigating = true;
                // ViewPager clamps the target to the adapter's range, so a tap at either end does
                // not move the pager.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                break;
            case R.id.text_right:
                buttonNavigating = true;
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                break;
            default:
                break;
        }
    }

    public final void init() {
        jsonLoader = new JsonLoader(this);
        urlBuilder = new ApiUrls(this);
        // Created in code rather than found in the layout, since onClick places it inside the
        // popover.
        chapterList = new ListView(this);
        pager = (ViewPager) findViewById(R.id.pager);
        centerPageText = (TextView) findViewById(R.id.text_cen);
        leftPageText = (TextView) findViewById(R.id.text_left);
        rightPageText = (TextView) findViewById(R.id.text_right);
        headerTitle = (TextView) findViewById(R.id.header_title);
        centerPageText.setTypeface(FontLoader.getBodyFont(this));
        leftPageText.setTypeface(FontLoader.getBodyFont(this));
        rightPageText.setTypeface(FontLoader.getBodyFont(this));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the move so onPageSelected sees it.
        selectedFromList = true;
        String selectedValue = chapterList.getItemAtPosition(position).toString();
        int currentScreenLastPage = lastPage;
        int page = Integer.parseInt(selectedValue);
        // Example: lastPage 4 (page 5 showing) and pick "2": page = 4 - 2 = 2, target = 4 - 2 - 1
        // = 1, which is page 2; this relies on the current item equaling lastPage.
        page = currentScreenLastPage - page;
        pager.setCurrentItem(pager.getCurrentItem() - page - 1);
        chapterPopover.dismiss();
    }

    @Override
    public final void onResume() {
        // Only the left arrow is fixed here; other arrow and counter updates come from scroll
        // state changes.
        if (pager.getCurrentItem() == 0) {
            leftPageText.setVisibility(View.INVISIBLE);
        }
        // A screen view is logged on every resume.
        AnalyticsService.AnalyticsSession.INSTANCE.trackScreen("Drama Chapters");
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called right after finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
