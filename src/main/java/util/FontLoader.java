/*
 * Serves the four TTF files under fonts/ in the assets, each loaded once and cached, and maps the
 * app's roles such as rows, categories, titles and body text onto them. fitText measures the text
 * with a copy of the button's paint and lowers the size until it fits.
 */
package util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/** The app's typefaces from assets/fonts, and text that shrinks to fit a button. */
public final class FontLoader {
    /** The header's category button; the Live TV screen shows it for categories. */
    public static ImageView categoryButton;

    /**
     * Typefaces by file name, filled on first request and never emptied.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    private static Typeface font(Context context, String name) {
        // The lock makes two threads asking for the same font create it only once.
        synchronized (cache) {
            Typeface tf = cache.get(name);
            if (tf == null) {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
                cache.put(name, tf);
            }
            return tf;
        }
    }

    public static Typeface getTypefaceRegular(Context context) {
        return font(context, "TRegular.ttf");
    }

    public static Typeface getTypefaceMedium(Context context) {
        return font(context, "TMedium.ttf");
    }

    public static Typeface getTypefaceBold(Context context) {
        return font(context, "TBold.ttf");
    }

    public static Typeface getTypefaceLight(Context context) {
        return font(context, "TLight.ttf");
    }

    public static Typeface getTypeface(Context context) {
        return getTypefaceMedium(context);
    }

    public static Typeface getRowFont(Context context) {
        return getTypefaceRegular(context);
    }

    public static Typeface getCategoryFont(Context context) {
        return getTypefaceRegular(context);
    }

    public static Typeface getSecondaryCategoryFont(Context context) {
        return getTypefaceLight(context);
    }

    public static Typeface getTitleFont(Context context) {
        return getTypefaceBold(context);
    }

    public static Typeface getBodyFont(Context context) {
        return getTypefaceRegular(context);
    }

    /** Sets the text, shrinking the button's text size 1 px at a time until it fits the width. */
    public static void fitText(Context context, Button button, float width, String text) {
        button.setText(text);
        // A copy is measured so sizes can be tried without changing the button itself.
        Paint paint = new Paint(button.getPaint());
        float size = button.getTextSize();
        paint.setTextSize(size);
        // Example: width 100 and text measuring 120 at size 20 tries 19, 18 and so on, stopping at
        // the first size that measures at most 100, or at 1.
        while (size > 1 && paint.measureText(text) > width) {
            size--;
            paint.setTextSize(size);
        }
        // getTextSize returns pixels, so the result is set in pixels to avoid scaling it a second
        // time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static void setButtonText(Context context, Button button, float width, String text) {
        fitText(context, button, width, text);
    }
}
