/*
 * Plays a live or catch-up stream in a full screen VideoView. onCreate binds the views, registers
 * listeners, reads "type", "channel_id" and optional "stime" and "duration" from the intent, shows
 * the loading frame and asks StreamLoader for a stream address, with this activity as its
 * callback. onSuccess plays the returned link; once prepared, a Runnable polls the play position
 * every 200 ms and hides the loading frame when the position moves or playback stops. A load
 * failure, player error or completion shows a toast and finishes the activity.
 */
package com.vellelia.htv.presentation.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import util.StreamCallback;
import util.StreamLoader;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;
import com.tdg.htv.R;

@Instrumented
public class PlayerActivity extends Activity implements StreamCallback, TraceFieldInterface {
    @Bind(R.id.videoview)
    public VideoView videoview;
    @Bind(R.id.loadingframe)
    public LinearLayout loadingframe;
    /**
     * Created on the thread that builds the activity, so the checker runs there and may touch
     * views.
     */
    public Handler handler = new Handler();
    public static final int INITIAL_POSITION = 0;
    public int lastPosition = INITIAL_POSITION;
    public Runnable progressChecker = new Runnable() {
        public void run() {
            // Example: right after prepare lastPosition is 0; while the head reads 0 and the video
            // plays it checks again 200 ms later, and once the head reads e.g. 180, or playback
            // has stopped, the frame is hidden and polling ends.
            int playerHeadPosition = videoview.getCurrentPosition();
            if ((lastPosition == playerHeadPosition) && videoview.isPlaying()) {
                lastPosition = playerHeadPosition;
                handler.postDelayed(progressChecker, 200);
            } else {
                loadingframe.setVisibility(View.GONE);
            }
        }
    };

    public String type, channelId, startTime, duration;
    public StreamLoader presenter;

    public Trace trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this.trace = trace;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("PlayerActivity");
        // entered once; a NoSuchFieldError from a missing or mismatched agent is not retried
        while (true) {
            try {
                TraceMachine.enterMethod(null, "PlayerActivity#onCreate", null);
            } catch (NoSuchFieldError e) {
                break;
            }
            break;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Must follow setContentView, since the binder finds views in the inflated layout.
        ButterKnife.bind(this);

        // The forced non-fullscreen flag is cleared so FLAG_FULLSCREEN can take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //set the media controller in the VideoView
        MediaController mediaController = new MediaController(this);
        videoview.setMediaController(mediaController);

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Each prepare restarts polling from position 0 with no delay.
                lastPosition = INITIAL_POSITION;
                handler.postDelayed(progressChecker, 0);
            }
        });


        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Toast.makeText(PlayerActivity.this, "Error", Toast.LENGTH_SHORT).show();
                // Pending checks are removed so the checker stops touching the views of a
                // finishing activity.
                handler.removeCallbacks(progressChecker);
                finish();
                // Returning true marks the error handled, so VideoView shows no dialog of its own
                // on the finishing activity.
                return true;
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(PlayerActivity.this, "Comple", Toast.LENGTH_SHORT).show();
                finish();
            }
        });


        presenter = new StreamLoader(this, this);

        Bundle bundle = getIntent().getExtras();

        // The intent must carry extras and a non-null "type", or the lines below throw
        // NullPointerException.
        type = bundle.getString("type");
        channelId = bundle.getString("channel_id");
        // startTime and duration stay null unless given; only the catch-up request passes them on.
        if (bundle.containsKey("stime")) {
            startTime = bundle.getString("stime");
        }
        if (bundle.containsKey("duration")) {
            duration = bundle.getString("duration");
        }

        // Shown before the request and hidden only by progressChecker.
        loadingframe.setVisibility(View.VISIBLE);
        // Any other type, ignoring case, loads the live stream.
        if (type.equalsIgnoreCase("catchup")) {
            presenter.loadStream(channelId, "catchup", startTime, duration);
        } else {
            presenter.loadStream(channelId, "live", null, null);
        }
        TraceMachine.exitMethod();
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


    @Override
    public void onSuccess(String link) {
        // Preparing this path triggers onPrepared, which starts the progress checker.
        videoview.setVideoPath(link);
        videoview.start();

    }

    /**
     * Both failure forms end the activity; this one also prints the stack trace.
     */
    @Override
    public void onFail(Exception e) {
        e.printStackTrace();
        Toast.makeText(this, "Can't Play", Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(progressChecker);
        finish();
    }

    @Override
    public void onFail(String channel_id) {
        Toast.makeText(this, "Can't Play", Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(progressChecker);
        finish();

    }
}
