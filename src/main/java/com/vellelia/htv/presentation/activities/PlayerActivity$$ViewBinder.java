/*
 * Binds a PlayerActivity's video view and loading frame by id, where findRequiredView fails for a
 * missing view, and sets both fields back to null on unbind.
 */
package com.vellelia.htv.presentation.activities;

import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.tdg.htv.R;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,
      final T target, Object source) {
    target.videoview = (VideoView) finder.findRequiredView(source, R.id.videoview, "field 'videoview'");
    target.loadingframe = (LinearLayout) finder.findRequiredView(source, R.id.loadingframe, "field 'loadingframe'");
  }

  @Override public void unbind(T target) {
    target.videoview = null;
    target.loadingframe = null;
  }
}
