/*
 * Holds the activity a loader works for and its application context; with a null activity both
 * stay null.
 */
package loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class BaseLoader {
    public View view;
    public Activity activity;
    public Context context;

    public BaseLoader(Activity activity) {
        this.activity = activity;
        this.context = activity != null ? activity.getApplicationContext() : null;
    }
}
