/*
 * Serves two roles through one Object field, which is set by either constructor. When built from
 * Resources, transcode wraps a bitmap resource in a LazyBitmapDrawableResource bound to those
 * Resources and passes null through. When built from a zzfr, it answers the zza check against that
 * object. Each method throws ClassCastException if the other constructor was used.
 */
package app.transcode;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.measurement.internal.zzeb;
import com.google.android.gms.measurement.internal.zzfr;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public final class ResourceTranscoder implements Transcoder, zzeb {
    public final Object source;

    public ResourceTranscoder(Resources resources) {
        this.source = resources;
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        Resources resources = (Resources) this.source;
        // A null input resource yields null without any wrapping.
        if (resource == null) {
            return null;
        }
        // The drawable is created from the wrapped bitmap resource later, when it is requested,
        // not here.
        return LazyBitmapDrawableResource.obtain(resources, resource);
    }

    @Override
    public final boolean zza() {
        // True only when the string is empty and debug logging is enabled
        // for that tag.
        return TextUtils.isEmpty(((zzfr) this.source).b) && Log.isLoggable(((zzfr) this.source).p().o(), Log.DEBUG);
    }

    public ResourceTranscoder(zzfr measurement) {
        this.source = measurement;
    }
}
