package com.vellelia.htv.presentation.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HtvGridView extends GridView {
	public HtvGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec;
		// with wrap_content height, measure all rows instead of scrolling
		if (this.getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			// The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits.
			expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		} else {
			expandSpec = heightMeasureSpec;
		}

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
