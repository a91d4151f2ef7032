/*
 * setLayerState moves the layer through translationX: 0 when open, half its width in preview, and
 * its full width when closed. The move is animated over pendingDelay ms or applied at once, and
 * the listener then gets the callbacks for the new state, with only onOpen for the open state.
 * onOpened comes from pendingRunnable, which the handler runs on the main looper.
 */
package com.vellelia.htv.presentation.customs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layer that slides in over the player from the right. currentState: 0 closed, 1 preview, 2
 * open. pendingRunnable reports the end of the opening slide (onOpened) after pendingDelay ms.
 */
public class SlidingLayer extends FrameLayout {
    public interface OnInteractListener {
        void onShowPreview();

        void onPreviewShowed();

        void onOpen();

        void onOpened();

        void onClose();

        void onClosed();
    }

    public int currentState = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final long pendingDelay = 300;
    private OnInteractListener listener;

    public final Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the state when it runs, so a layer that changed state in the meantime does
            // not report onOpened.
            if (currentState == 2 && listener != null) listener.onOpened();
        }
    };

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public void setLayerState(int state, boolean smooth, boolean force) {
        // Asking for the current state again does nothing unless force is set, in which case the
        // offset and the callbacks are applied again.
        if (state == currentState && !force) return;
        currentState = state;
        // With a width of 600, open gives 0, preview gives 300 and closed gives 600; any state
        // other than 1 or 2 takes the closed offset.
        float offset = state == 2 ? 0 : state == 1 ? getWidth() / 2f : getWidth();
        // Only starts the animation; the callbacks below run right away, not when it ends.
        if (smooth) animate().translationX(offset).setDuration(pendingDelay);
        else setTranslationX(offset);
        if (listener == null) return;
        if (state == 2) {
            listener.onOpen();
        } else if (state == 1) {
            listener.onShowPreview();
            listener.onPreviewShowed();
        } else {
            listener.onClose();
            listener.onClosed();
        }
    }
}
