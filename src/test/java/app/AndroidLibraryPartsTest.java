package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import app.deferred.FrameworkDetector;
import app.installid.InstallIdProvider;
import app.transcode.*;
import c5.FirebaseApp;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.ads.mediation.inmobi.c_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.*;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryPartsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final BitmapPool pool = new BitmapPoolAdapter();

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void transcodersTurnResourcesIntoBytesAndDrawables() {
        Bitmap input = bitmap();
        assertTrue(new BitmapBytesTranscoder().transcode(BitmapResource.obtain(input, pool), null).get().length > 0);
        assertTrue(input.isRecycled());

        Bitmap frame = bitmap();
        ResourceTranscoder lazy = new ResourceTranscoder(app.getResources());
        assertNull(lazy.transcode(null, null));
        assertSame(frame, ((BitmapDrawable) lazy.transcode(BitmapResource.obtain(frame, pool), null).get()).getBitmap());

        byte[] gifData = "GIF89a".getBytes();
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(pool), new GifHeader(), ByteBuffer.wrap(gifData));
        GifDrawable gif = new GifDrawable(app, decoder, UnitTransformation.get(), 1, 1, frame);
        DrawableAdTranscoder drawables = new DrawableAdTranscoder(pool, new BitmapBytesTranscoder(), new GifBytesTranscoder());
        assertArrayEquals(gifData, (byte[]) drawables.transcode(new SimpleResource<>(gif), null).get());
        assertTrue(((byte[]) drawables.transcode(new SimpleResource<>(new BitmapDrawable(app.getResources(), bitmap())), null).get()).length > 0);
        assertNull(drawables.transcode(new SimpleResource<>(new ColorDrawable()), null));
    }

    @Test
    public void adTranscoderAnswersMediationCallbacks() {
        List<String> calls = new ArrayList<>();
        zzbwu listener = new zzbwu() {
            public void o(String message) { calls.add(message); }
            public void zzg() { calls.add("loaded"); }
            public void p(zze error) { calls.add(error.b); }
        };
        zzbxo holder = new zzbxo();
        DrawableAdTranscoder callback = new DrawableAdTranscoder(holder, listener, new zzbvq());
        assertNull(callback.onSuccess(null));
        c_2 ad = new c_2();
        assertNotNull(callback.onSuccess(ad));
        assertSame(ad, holder.c);
        callback.onFailure(new AdError(3, "No fill", "ads"));
        assertEquals(Arrays.asList("Adapter returned null.", "loaded", "No fill"), calls);
    }

    @Test
    public void frameworkDetectorFindsUnityByItsStringResource() {
        assertNull(new FrameworkDetector(app).new FrameworkInfo().framework);
        Resources base = app.getResources();
        Resources unity = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override public int getIdentifier(String name, String type, String pkg) {
                return name.equals("com.google.firebase.crashlytics.unity_version") && type.equals("string") ? 7 : 0;
            }
            @Override public String getString(int id) { return id == 7 ? "2021.3" : null; }
        };
        FrameworkDetector.FrameworkInfo info = new FrameworkDetector(new ContextWrapper(app) {
            @Override public Resources getResources() { return unity; }
        }).new FrameworkInfo();
        assertEquals("Unity 2021.3", info.framework + " " + info.version);
    }

    private InstallIdProvider provider(String appId, String senderId) {
        return new InstallIdProvider(new FirebaseApp(app, new FirebaseApp.Options(appId, senderId)));
    }

    @Test
    public void installIdProviderReadsSenderIdAndInstallId() throws Exception {
        assertEquals("123", provider("1:123:android:abc", null).senderId);
        assertNull(provider("1:123:android:", null).senderId);
        assertEquals("app", provider("app", null).senderId);
        InstallIdProvider ids = provider("1:123:android:abc", "99");
        assertEquals("99", ids.senderId);
        assertNull(ids.getInstallId());
        ids.prefs.edit().putString("|S||P|", "notakey").commit();
        assertNull(ids.getInstallId());
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        ids.prefs.edit().putString("|S||P|", Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), Base64.URL_SAFE)).commit();
        String id = ids.getInstallId();
        assertTrue(id.matches("[A-Za-z0-9_-]{11}"));
        assertEquals(0x70, Base64.decode(id, Base64.URL_SAFE)[0] & 0xF0);
    }
}
