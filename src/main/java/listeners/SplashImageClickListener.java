package listeners;

import android.view.View;

import com.vellelia.htv.presentation.activities.SplashActivity;

/** A tap on the splash image goes home at once. */
public class SplashImageClickListener implements View.OnClickListener {
    private final SplashActivity activity;

    public SplashImageClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goHomeTask.run();
    }
}
