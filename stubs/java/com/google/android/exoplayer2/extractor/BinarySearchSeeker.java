// Stand-in for ExoPlayer 2's BinarySearchSeeker.
package com.google.android.exoplayer2.extractor;

public abstract class BinarySearchSeeker {
    public interface TimestampSeeker {
    }
}
