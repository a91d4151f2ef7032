/*
 * Keeps a list of entries, each pairing a data class, a target resource class and a transcoder,
 * and reports which resource classes a given data class can be turned into. findTranscoders
 * returns resource classes only, never transcoders.
 */
package app.transcode;

import java.util.ArrayList;

/**
 * The default class for managing {@link Transcoder} and its
 * associated data classes and return types.
 */
public final class TranscoderRegistry {
    /**
     * Raw list of Entry objects; findTranscoders iterates it as Entry, so any other element type
     * throws ClassCastException there.
     */
    public final ArrayList entries = new ArrayList();

    public final synchronized ArrayList findTranscoders(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList<>();
        // When the data already is the requested type, only resourceClass is returned and the
        // entries are not searched; for example, Bitmap data asked for as Object yields [Object].
        if (resourceClass.isAssignableFrom(dataClass)) {
            result.add(resourceClass);
            return result;
        }

        for (Entry entry : (ArrayList<Entry>) entries) {
            // An entry matches when its data class is the given class or a supertype of it and its
            // output is resourceClass or a subtype; duplicates are skipped, so each class appears
            // once, in list order, and an empty list gives an empty result.
            if (entry.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(entry.resourceClass)
                    && !result.contains(entry.resourceClass)) {
                result.add(entry.resourceClass);
            }
        }

        return result;
    }

    /**
     * Immutable triple; findTranscoders reads only its two class fields.
     */
    public static final class Entry<Z, R> {
        public final Class<Z> dataClass;
        public final Transcoder<Z, R> transcoder;
        public final Class<R> resourceClass;

        public Entry(Class<Z> dataClass, Class<R> resourceClass, Transcoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }
    }
}
