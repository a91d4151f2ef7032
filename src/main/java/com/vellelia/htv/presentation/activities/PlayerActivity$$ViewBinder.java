package com.vellelia.htv.presentation.activities;

import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.tdg.htv.R;

/**
 * Fills PlayerActivity's bound fields from their layout ids. unbind nulls them so the activity
 * stops holding the views.
 */
public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,
      final T target, Object source) {
    target.videoview = (VideoView) finder.a("field 'videoview'", R.id.videoview, source);
    target.loadingframe = (LinearLayout) finder.a("field 'loadingframe'", R.id.loadingframe, source);
  }

  @Override public void unbind(T target) {
    target.videoview = null;
    target.loadingframe = null;
  }
}
