/*
 * Serves two unrelated roles through three Object fields whose meaning depends on which
 * constructor was used. When built from a bitmap pool and two byte transcoders, transcode wraps a
 * BitmapDrawable's bitmap in a pooled BitmapResource and passes it to the bitmap transcoder, sends
 * a GifDrawable resource to the GIF transcoder, and returns null for any other drawable. When
 * built from an interstitial holder, a listener and an adapter, it acts as the mediation load
 * callback: on success it stores the ad and notifies the listener, and on a null ad or a failure
 * it reports an error to the listener. Each method casts the fields to the types its own
 * constructor stored, so calling a method of the other role throws ClassCastException.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.internal.ads.zzbvq;
import com.google.android.gms.internal.ads.zzbwu;
import com.google.android.gms.internal.ads.zzbxo;
import com.google.android.gms.internal.ads.zzcgp;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import mediation.InterstitialCallback;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link Transcoder} that converts {@link BitmapDrawable}s into byte arrays and hands
 * other drawables to a fallback transcoder; also receives the result of loading a
 * mediation interstitial ad.
 */
public final class DrawableAdTranscoder implements Transcoder, MediationAdLoadCallback {
    /**
     * Each field's type depends on the constructor: fallback is the GIF transcoder or the
     * interstitial holder, primary is the bitmap pool or the listener, and secondary is the bitmap
     * transcoder or the adapter.
     */
    public final Object fallback;
    public final Object primary;
    public final Object secondary;

    public DrawableAdTranscoder(BitmapPool bitmapPool,
                                BitmapBytesTranscoder bitmapBytesTranscoder,
                                GifBytesTranscoder gifTranscoder) {
        this.primary = bitmapPool;
        this.secondary = bitmapBytesTranscoder;
        this.fallback = gifTranscoder;
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            // Wraps the drawable's bitmap in a BitmapResource tied to the pool, which is the
            // resource type the bitmap transcoder accepts.
            return ((Transcoder) this.secondary).transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) this.primary), options);
        }
        if ((drawable instanceof GifDrawable)) {
            // A GIF is passed on in its original resource, without conversion here.
            return ((Transcoder) this.fallback).transcode(resource, options);
        }
        // Any other drawable type yields null instead of a resource.
        return null;
    }

    @Override
    public final Object onSuccess(com.google.ads.mediation.inmobi.c_2 result) {
        InterstitialCallback callback;
        // The adapter's result is used only through its MediationInterstitialAd type.
        MediationInterstitialAd mediationInterstitialAd = result;
        // A null ad is treated as a load failure: it is logged, the listener gets an error, and
        // the method returns null instead of a callback.
        if (mediationInterstitialAd == null) {
            zzcgp.e("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            // A RemoteException from the listener is swallowed so that the method still returns.
            try {
                ((zzbwu) this.primary).o("Adapter returned null.");
            } catch (RemoteException e) {
            }
            callback = null;
        } else {
            // The ad is stored in the holder before the listener's zzg call, so the holder already
            // has it when the listener is notified.
            try {
                ((zzbxo) this.fallback).c = mediationInterstitialAd;
                ((zzbwu) this.primary).zzg();
            } catch (RemoteException e) {
            }
            // The returned callback wraps the adapter even if the listener call above threw.
            callback = new InterstitialCallback((zzbvq) this.secondary);
        }
        return callback;
    }

    @Override
    public final void onFailure(AdError adError) {
        // Forwards the error's b() value to the listener's p; a RemoteException is dropped.
        try {
            ((zzbwu) this.primary).p(adError.b());
        } catch (RemoteException e) {
        }
    }

    /**
     * Ad-callback constructor: the listener goes into primary so that onSuccess and onFailure can
     * cast it back.
     */
    public DrawableAdTranscoder(zzbxo interstitialHolder, zzbwu listener, zzbvq adapter) {
        this.fallback = interstitialHolder;
        this.primary = listener;
        this.secondary = adapter;
    }
}
