/*
 * A TextView that always starts with the medium font from assets. When inflated with the
 * trueFontStyle attribute, it swaps that font for bold (0) or light (2).
 */
package com.vellelia.htv.presentation.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tdg.htv.R;

public class TrueTextView extends TextView {
    
    public TrueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Medium is set first so it stays when attrs is null or the style is any value other than
        // 0 or 2.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/TMedium.ttf");
        setTypeface(tf);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TrueTextView);
            // A missing attribute reads as 1, which matches no case and keeps medium.
            int style = a.getInt(R.styleable.TrueTextView_trueFontStyle, 1);
            switch (style) {
                case 0:
                    tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/TBold.ttf");
                    setTypeface(tf);
                    break;
                case 2:
                    tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/TLight.ttf");
                    setTypeface(tf);
                    break;
            }
            // Returns the TypedArray to the shared pool, so it must come after the last read.
            a.recycle();
        }
    }
    
}
