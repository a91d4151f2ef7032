package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Loads an image URL into a view in the background, showing the placeholder until it arrives. */
public final class ImageLoader {
    public static void loadAsync(Activity activity, Context context, ImageView view, String url, Bitmap placeholder) {
        BitmapDrawable holder = new BitmapDrawable(context.getResources(), placeholder);
        view.setImageDrawable(holder);
        if (url != null && url.length() > 0) {
            Picasso.get().load(url).placeholder(holder).into(view);
        }
    }
}
