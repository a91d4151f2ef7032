package com.vellelia.htv.presentation.viewhelper;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.vellelia.htv.presentation.customs.SlidingLayer;
import com.vellelia.htv.presentation.customs.TrueTextView;
import com.tdg.htv.R;
import com.weldalia.streamingplayer.presentation.player.BasePlayerView;

import d2.a_2;

/**
 * Connects the streaming_view views to the helper's fields and click methods. Some handlers have
 * two buttons: buttonfav and buttonfav1 both call cateFav, and buttonall and buttonall1 both call
 * cateAll. Each lookup's description string names the field and method it serves.
 */
public class TabStreamingViewHelper$$ViewBinder<T extends TabStreamingViewHelper> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvPlayerView = (BasePlayerView) finder.a("field 'tvPlayerView'", R.id.tvPlayerView, source);
        target.slidinglayer = (SlidingLayer) finder.a("field 'slidinglayer'", R.id.slidinglayer, source);
        View boundView;
        // This view is both stored as a field and used as the click target for toggleSlidingLayer.
        View clickView = boundView = finder.a("field 'buttonshowlayout' and method 'toggleSlidingLayer'", R.id.streaming_buttonshowlayout, source);

        target.buttonshowlayout = (ImageView) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.toggleSlidingLayer();
            }
        });
        clickView = boundView = finder.a("field 'buttonfav' and method 'cateFav'", R.id.streaming_buttonfav, source);
        target.buttonfav = (Button) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.cateFav();
            }
        });
        clickView = boundView = finder.a("field 'buttonall' and method 'cateAll'", R.id.streaming_buttonall, source);
        target.buttonall = (Button) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.cateAll();
            }
        });
        target.list = (RecyclerView) finder.a("field 'list'", R.id.streaming_list, source);
        target.buttomframe = (RelativeLayout) finder.a("field 'buttomframe'", R.id.streaming_buttomframe, source);
        target.channelframe = (LinearLayout) finder.a("field 'channelframe'", R.id.streaming_channelframe, source);
        target.titlevideo = (TextView) finder.a("field 'titlevideo'", R.id.streaming_titlevideo, source);
        target.viewnum = (TextView) finder.a("field 'viewnum'", R.id.streaming_viewnum, source);
        target.viewtext = (TextView) finder.a("field 'viewtext'", R.id.streaming_viewtext, source);
        // The second pair of tab buttons uses the categorybutton ids, not the buttonfav and
        // buttonall ids.
        clickView = boundView = finder.a("field 'buttonfav1' and method 'cateFav'", R.id.streaming_categorybutton1, source);
        target.buttonfav1 = (Button) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.cateFav();
            }
        });
        clickView = boundView = finder.a("field 'buttonall1' and method 'cateAll'", R.id.streaming_categorybutton2, source);
        target.buttonall1 = (Button) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.cateAll();
            }
        });
        target.categorytitle = (TextView) finder.a("field 'categorytitle'", R.id.streaming_categorytitle, source);
        clickView = boundView = finder.a("field 'editbutton' and method 'editFavorite'", R.id.streaming_editbutton, source);
        target.editbutton = (TextView) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.editFavorite();
            }
        });
        // The field names differ from their ids: recyclerview uses streaming_gridview and
        // loadinglistview uses streaming_loadinghorizontallistview.
        target.recyclerview = (RecyclerView) finder.a("field 'recyclerview'", R.id.streaming_gridview, source);
        target.loadinglistview = (LinearLayout) finder.a("field 'loadinglistview'", R.id.streaming_loadinghorizontallistview, source);
        target.infoframe = (LinearLayout) finder.a("field 'infoframe'", R.id.streaming_infoframe, source);
        clickView = boundView = finder.a("field 'donebutton' and method 'hideInfo'", R.id.streaming_donebutton, source);
        target.donebutton = (TextView) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.hideInfo();
            }
        });
        target.titlevideoinfo = (TextView) finder.a("field 'titlevideoinfo'", R.id.streaming_titlevideoinfo, source);
        target.textinfo = (TextView) finder.a("field 'textinfo'", R.id.streaming_textinfo, source);
        clickView = boundView = finder.a("field 'catchupbutton' and method 'catchUpContent'", R.id.streaming_catchupbutton, source);
        target.catchupbutton = (ImageView) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.catchUpContent();
            }
        });
        target.catchuptext = (TrueTextView) finder.a("field 'catchuptext'", R.id.streaming_catchuptext, source);
        clickView = boundView = finder.a("field 'favouritebutton' and method 'favouriteContent'", R.id.streaming_favouritebutton, source);
        target.favouritebutton = (ImageView) boundView;
        clickView.setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.favouriteContent();
            }
        });
        // The info and share buttons get click handlers but no fields, so unbind has nothing to
        // clear for them.
        finder.a("method 'showInfo'", R.id.streaming_infobutton, source).setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.showInfo();
            }
        });
        finder.a("method 'shareContent'", R.id.streaming_sharebutton, source).setOnClickListener(new a_2() {
            @Override
            public void doClick(View view) {
                target.shareContent();
            }
        });
    }

    /**
     * Sets every field that bind filled back to null, so the helper no longer holds these views.
     * Listeners set on the views are left as they are.
     */
    public void unbind(T target) {
        target.tvPlayerView = null;
        target.slidinglayer = null;
        target.buttonshowlayout = null;
        target.buttonfav = null;
        target.buttonall = null;
        target.list = null;
        target.buttomframe = null;
        target.channelframe = null;
        target.titlevideo = null;
        target.viewnum = null;
        target.viewtext = null;
        target.buttonfav1 = null;
        target.buttonall1 = null;
        target.categorytitle = null;
        target.editbutton = null;
        target.recyclerview = null;
        target.loadinglistview = null;
        target.infoframe = null;
        target.donebutton = null;
        target.titlevideoinfo = null;
        target.textinfo = null;
        target.catchupbutton = null;
        target.catchuptext = null;
        target.favouritebutton = null;
    }
}
