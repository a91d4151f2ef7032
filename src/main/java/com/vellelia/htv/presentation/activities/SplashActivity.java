/*
 * Shows a full-screen splash image, then runs a timed chain on one Handler: 1.5 s after creation
 * fadeInTask fades the image in, 1.5 s later fadeOutTask fades it out, and 1.5 s after that
 * goHomeTask finishes this activity and opens HomeActivity. Each task schedules the next, so the
 * whole splash lasts about 4.5 s. The navigated flag lets goHomeTask navigate at most once, and
 * onDestroy drops any task still pending. Trace calls and start/stop reports feed the monitoring
 * agent, and the screen is logged to analytics on creation.
 */
package com.vellelia.htv.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;
import com.tdg.htv.R;

import listeners.SplashImageClickListener;

import util.AnalyticsService;

@Instrumented
public class SplashActivity extends Activity implements TraceFieldInterface {
	public boolean navigated = false;
	public ImageView splashImage;
	public Trace trace;

	public Runnable goHomeTask = new Runnable() {
		@Override
		public final void run() {
			// A second run of this task sees the flag already set and does nothing, so
			// HomeActivity is started at most once from here.
			if (!navigated) {
				navigated = true;
				Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
				// finish only schedules the teardown, so startActivity below still runs from this
				// activity, and the splash leaves the back stack.
				finish();
				startActivity(intent);
			}
		}
	};

	public Runnable fadeOutTask = new Runnable() {
		@Override
		public final void run() {
			splashImage.setImageResource(R.drawable.truelifeplus);
			Animation myFadeOutAnimation = AnimationUtils.loadAnimation(SplashActivity.this, android.R.anim.fade_out);
			// The 1500 ms duration matches the delay posted below, so the home screen opens just
			// as the fade ends; setFillAfter keeps the image invisible until then.
			myFadeOutAnimation.setDuration(1500);
			myFadeOutAnimation.setFillAfter(true);
			splashImage.startAnimation(myFadeOutAnimation);
			handler.postDelayed(goHomeTask, 1500);
		}
	};

	public Runnable fadeInTask = new Runnable() {
		@Override
		public final void run() {
			splashImage.setImageResource(R.drawable.truelifeplus);
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(SplashActivity.this, android.R.anim.fade_in);
			myFadeInAnimation.setDuration(1500);
			myFadeInAnimation.setFillAfter(true);
			splashImage.startAnimation(myFadeInAnimation);
			// Chains the fade-out 1500 ms later, when this fade-in has just finished.
			handler.postDelayed(fadeOutTask, 1500);
		}
	};
	
	/**
	 * Created with the activity, so it posts to the main thread's looper, where the tasks may
	 * touch splashImage safely.
	 */
	public Handler handler = new Handler();

	@Override
	public void _nr_setTrace(Trace trace) {
		this.trace = trace;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		TraceMachine.startTracing("SplashActivity");
		// entered once; a NoSuchFieldError from a missing or mismatched agent is not retried
		while (true) {
			try {
				TraceMachine.enterMethod(null, "SplashActivity#onCreate", null);
			} catch (NoSuchFieldError e) {
				break;
			}
			break;
		}
	
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/*screen Tracking for google analytic*/
		AnalyticsService analyticsService = AnalyticsService.AnalyticsSession.INSTANCE;
		analyticsService.appName = getResources().getString(R.string.ga_app_name);
		analyticsService.trackScreen("Splash");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen);

		splashImage = (ImageView) findViewById(R.id.splashimage);
		splashImage.setOnClickListener(new SplashImageClickListener(this));
		// Starts the 1.5 s → 1.5 s → 1.5 s chain.
		handler.postDelayed(fadeInTask, 1500);
		TraceMachine.exitMethod();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process instead of only this activity, and returning true
			// consumes the key.
			System.exit(0);
			return true;
		}
		// Other keys are reported as unhandled.
		return false;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The fade and navigation tasks still posted die with this activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public final void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
