/*
 * Shows a ListView as a floating box inside a RelativeLayout. show() converts a window-coordinate
 * anchor into the frame's coordinates, puts the list in a full-size FrameLayout layer at computed
 * margins, and adds that layer to the frame. A tap on the layer outside the list calls dismiss(),
 * which detaches the list and the layer so that show() can run again.
 */
package app.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tdg.htv.R;

/** Shows a list in a box next to an anchor, over a layer that dismisses it when touched outside. */
public class ChapterPopover {
    public interface ChapterPopoverDelegate {
    }

    private final FrameLayout layer;
    private final ListView content;
    private Point size = new Point(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private ChapterPopoverDelegate delegate;

    public ChapterPopover(Context context, ListView content) {
        this.content = content;
        layer = new FrameLayout(context);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.setBackgroundResource(R.color.gray_5);
    }

    public void setContentSizeForViewInPopover(Point size) {
        this.size = size;
    }

    public void setDelegate(ChapterPopoverDelegate delegate) {
        this.delegate = delegate;
    }

    /** The anchor is in window coordinates (see getAnchor); the box goes below it, or above when it does not fit. */
    public void show(RelativeLayout frame, Rect anchor) {
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        Rect inFrame = new Rect(anchor);
        // Shifts the anchor by the frame's own window position so the margins are relative to the
        // frame; an anchor top of 300 with the frame at y=100 becomes 200.
        inFrame.offset(-at[0], -at[1]);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
        // Centres the box horizontally on the anchor, clamped at 0 so it never starts left of the
        // frame; the right edge is not clamped.
        lp.leftMargin = Math.max(0, inFrame.centerX() - size.x / 2);
        // The box goes below the anchor if anchor bottom plus box height fits in the frame, else
        // above it, clamped at 0. With a frame height of 800, an anchor bottom of 700 and a box
        // height of 200, the sum is 900, which exceeds 800, so top = max(0, anchor top − 200).
        lp.topMargin = inFrame.bottom + size.y <= frame.getHeight() ? inFrame.bottom : Math.max(0, inFrame.top - size.y);
        // Android's addView throws if content still has a parent, so dismiss() must run before the
        // next show().
        layer.addView(content, lp);
        frame.addView(layer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static Rect getAnchor(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public void dismiss() {
        layer.removeAllViews();
        // Removes the layer from its parent when it has one; the null check makes a repeated
        // dismiss do nothing.
        if (layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
    }
}
