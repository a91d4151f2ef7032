package app.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * A class responsible for converting the data type that a decoder
 * produces to the data type the Glide expects the load to return.
 *
 * @param <Z> The type of the input data (usually the result of a decoder).
 * @param <R> The type of the output data that will be returned from Glide
 *            (usually {@link Bitmap} or {@link Drawable}).
 */
public interface Transcoder<Z, R> {
    /**
     * Implementations here may return null or recycle the input resource, so callers must not
     * reuse the input.
     */
    public Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
