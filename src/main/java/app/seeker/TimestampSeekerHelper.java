/*
 * Offers one static hook that takes a binary-search timestamp seeker; its body is empty.
 */
package app.seeker;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;

public final class TimestampSeekerHelper {
    public static void prepare(BinarySearchSeeker.TimestampSeeker timestampSeeker) {
    }
}
