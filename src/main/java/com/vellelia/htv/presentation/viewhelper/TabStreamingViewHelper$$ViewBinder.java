/*
 * Connects a TabStreamingViewHelper to its inflated views. bind looks up each required id, casts
 * it into the matching helper field and attaches debounced click listeners that call the helper's
 * handlers, and unbind clears those fields. The favorites and all handlers are each reached from
 * two different buttons. The info and share buttons get listeners but are not stored.
 */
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

import butterknife.internal.DebouncingOnClickListener;

/**
 * Implements ButterKnife's ViewBinder for any TabStreamingViewHelper subtype, and is reached
 * through the ButterKnife.bind call in the helper's init.
 */
public class TabStreamingViewHelper$$ViewBinder<T extends TabStreamingViewHelper> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvPlayerView = (BasePlayerView) finder.findRequiredView(source, R.id.tvPlayerView, "field 'tvPlayerView'");
        target.slidinglayer = (SlidingLayer) finder.findRequiredView(source, R.id.slidinglayer, "field 'slidinglayer'");
        View boundView;
        // The same view is kept in boundView for the field cast and in clickView for the listener,
        // so the stored ImageView and the clickable view are one object.
        View clickView = boundView = finder.findRequiredView(source, R.id.streaming_buttonshowlayout, "field 'buttonshowlayout' and method 'toggleSlidingLayer'");

        target.buttonshowlayout = (ImageView) boundView;
        // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
        // fast double tap runs toggleSlidingLayer once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleSlidingLayer();
            }
        });
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_buttonfav, "field 'buttonfav' and method 'cateFav'");
        target.buttonfav = (Button) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cateFav();
            }
        });
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_buttonall, "field 'buttonall' and method 'cateAll'");
        target.buttonall = (Button) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cateAll();
            }
        });
        target.list = (RecyclerView) finder.findRequiredView(source, R.id.streaming_list, "field 'list'");
        target.buttomframe = (RelativeLayout) finder.findRequiredView(source, R.id.streaming_buttomframe, "field 'buttomframe'");
        target.channelframe = (LinearLayout) finder.findRequiredView(source, R.id.streaming_channelframe, "field 'channelframe'");
        target.titlevideo = (TextView) finder.findRequiredView(source, R.id.streaming_titlevideo, "field 'titlevideo'");
        target.viewnum = (TextView) finder.findRequiredView(source, R.id.streaming_viewnum, "field 'viewnum'");
        target.viewtext = (TextView) finder.findRequiredView(source, R.id.streaming_viewtext, "field 'viewtext'");
        // streaming_categorybutton1 runs the same cateFav as streaming_buttonfav. cateFav checks
        // buttonfav1's selected state, so a second tap on either button while favorites are shown
        // does nothing.
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_categorybutton1, "field 'buttonfav1' and method 'cateFav'");
        target.buttonfav1 = (Button) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cateFav();
            }
        });
        // Likewise this second all button shares cateAll, which is guarded by buttonall1's
        // selected state.
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_categorybutton2, "field 'buttonall1' and method 'cateAll'");
        target.buttonall1 = (Button) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cateAll();
            }
        });
        target.categorytitle = (TextView) finder.findRequiredView(source, R.id.streaming_categorytitle, "field 'categorytitle'");
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_editbutton, "field 'editbutton' and method 'editFavorite'");
        target.editbutton = (TextView) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.editFavorite();
            }
        });
        target.recyclerview = (RecyclerView) finder.findRequiredView(source, R.id.streaming_gridview, "field 'recyclerview'");
        target.loadinglistview = (LinearLayout) finder.findRequiredView(source, R.id.streaming_loadinghorizontallistview, "field 'loadinglistview'");
        target.infoframe = (LinearLayout) finder.findRequiredView(source, R.id.streaming_infoframe, "field 'infoframe'");
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_donebutton, "field 'donebutton' and method 'hideInfo'");
        target.donebutton = (TextView) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hideInfo();
            }
        });
        target.titlevideoinfo = (TextView) finder.findRequiredView(source, R.id.streaming_titlevideoinfo, "field 'titlevideoinfo'");
        target.textinfo = (TextView) finder.findRequiredView(source, R.id.streaming_textinfo, "field 'textinfo'");
        // playStreaming disables this view for channels without catch-up, and a disabled view
        // receives no taps, so catchUpContent is not reached from it then.
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_catchupbutton, "field 'catchupbutton' and method 'catchUpContent'");
        target.catchupbutton = (ImageView) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.catchUpContent();
            }
        });
        target.catchuptext = (TrueTextView) finder.findRequiredView(source, R.id.streaming_catchuptext, "field 'catchuptext'");
        clickView = boundView = finder.findRequiredView(source, R.id.streaming_favouritebutton, "field 'favouritebutton' and method 'favouriteContent'");
        target.favouritebutton = (ImageView) boundView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.favouriteContent();
            }
        });
        // The info and share views are only needed for their clicks, so no helper field holds them
        // and unbind has nothing to clear for them.
        finder.<View>findRequiredView(source, R.id.streaming_infobutton, "method 'showInfo'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showInfo();
            }
        });
        finder.<View>findRequiredView(source, R.id.streaming_sharebutton, "method 'shareContent'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareContent();
            }
        });
    }

    /**
     * Nulls the 24 view fields assigned in bind. The listeners set in bind stay attached to their
     * views.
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
