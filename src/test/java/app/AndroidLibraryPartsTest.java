/*
 * Runs under Robolectric with the real application context and checks the app's Android-bound
 * helpers: Glide resource transcoders, an ad transcoder's mediation callbacks, framework
 * detection, the install id provider, and the catalog, content, page and post JSON parsers. Most
 * assertions join several fields into one string, so one comparison checks them in order.
 */
package app;

import static app.json.CatalogJsonParser.*;
import static app.json.ContentJsonParser.*;
import static org.junit.Assert.*;

import android.content.*;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.util.Base64;
import app.deferred.FrameworkDetector;
import app.installid.InstallIdProvider;
import app.json.*;
import app.transcode.*;
import com.bumptech.glide.gifdecoder.*;
import com.bumptech.glide.load.engine.bitmap_recycle.*;
import com.bumptech.glide.load.resource.*;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.*;
import com.google.ads.mediation.inmobi.c_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.*;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.nio.ByteBuffer;
import java.security.KeyPairGenerator;
import java.util.*;
import model.*;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryPartsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * BitmapPoolAdapter keeps nothing, so a bitmap returned to it is recycled instead of reused.
     */
    private final BitmapPool pool = new BitmapPoolAdapter();

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void transcodersTurnResourcesIntoBytesAndDrawables() {
        Bitmap input = bitmap();
        // Transcoding consumes the resource: the bytes are non-empty and the input bitmap ends up
        // recycled.
        assertTrue(new BitmapBytesTranscoder().transcode(BitmapResource.obtain(input, pool), null).get().length > 0);
        assertTrue(input.isRecycled());

        Bitmap frame = bitmap();
        ResourceTranscoder lazy = new ResourceTranscoder(app.getResources());
        assertNull(lazy.transcode(null, null));
        // A null resource gives null, and a real one yields a drawable wrapping the same bitmap
        // object, not a copy.
        assertSame(frame, ((BitmapDrawable) lazy.transcode(BitmapResource.obtain(frame, pool), null).get()).getBitmap());

        byte[] gifData = "GIF89a".getBytes();
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(pool), new GifHeader(), ByteBuffer.wrap(gifData));
        GifDrawable gif = new GifDrawable(app, decoder, UnitTransformation.get(), 1, 1, frame);
        DrawableAdTranscoder drawables = new DrawableAdTranscoder(pool, new BitmapBytesTranscoder(), new GifBytesTranscoder());
        // A GIF drawable comes back as its decoder's data, byte for byte.
        assertArrayEquals(gifData, (byte[]) drawables.transcode(new SimpleResource<>(gif), null).get());
        assertTrue(((byte[]) drawables.transcode(new SimpleResource<>(new BitmapDrawable(app.getResources(), bitmap())), null).get()).length > 0);
        // A drawable that is neither GIF nor bitmap yields null.
        assertNull(drawables.transcode(new SimpleResource<>(new ColorDrawable()), null));
    }

    @Test
    public void adTranscoderAnswersMediationCallbacks() {
        List<String> calls = new ArrayList<>();
        zzbwu listener = new zzbwu() {
            public void o(String m) { calls.add(m); }
            public void zzg() { calls.add("loaded"); }
            public void p(zze e) { calls.add(e.b); }
        };
        zzbxo holder = new zzbxo();
        DrawableAdTranscoder callback = new DrawableAdTranscoder(holder, listener, new zzbvq());
        // A null ad returns null and records the message checked below.
        assertNull(callback.onSuccess(null));
        c_2 ad = new c_2();
        assertNotNull(callback.onSuccess(ad));
        assertSame(ad, holder.c);
        callback.onFailure(new AdError(3, "No fill", "ads"));
        // The calls arrive as the null-ad message, the load, then the AdError's message.
        assertEquals(Arrays.asList("Adapter returned null.", "loaded", "No fill"), calls);
    }

    @Test
    public void frameworkDetectorFindsUnityByItsStringResource() {
        assertNull(new FrameworkDetector(app).new FrameworkInfo().framework);
        Resources base = app.getResources();
        // These resources know only names ending in .unity_version, resolving them to id 7 and
        // that id to a version string.
        Resources unity = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override public int getIdentifier(String name, String type, String pkg) { return name.endsWith(".unity_version") ? 7 : 0; }
            @Override public String getString(int id) { return id == 7 ? "2021.3" : null; }
        };
        FrameworkDetector.FrameworkInfo info = new FrameworkDetector(new ContextWrapper(app) {
            @Override public Resources getResources() { return unity; }
        }).new FrameworkInfo();
        // The framework reads as Unity and the version as the resource's text; without the
        // resource it was null.
        assertEquals("Unity 2021.3", info.framework + " " + info.version);
    }

    /**
     * Each call registers a FirebaseApp named after its ids, since initializing two apps under one
     * name throws.
     */
    private InstallIdProvider provider(String appId, String senderId) {
        FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId(appId).setGcmSenderId(senderId).build();
        return new InstallIdProvider(FirebaseApp.initializeApp(app, options, appId + "/" + senderId));
    }

    @Test
    public void installIdProviderReadsSenderIdAndInstallId() throws Exception {
        // Without a sender id it comes from the application id: 123 here, null for an empty last
        // part, the whole string when there are no colons.
        assertEquals("123", provider("1:123:android:abc", null).senderId);
        assertNull(provider("1:123:android:", null).senderId);
        assertEquals("app", provider("app", null).senderId);
        InstallIdProvider ids = provider("1:123:android:abc", "99");
        assertEquals("99", ids.senderId);
        // With nothing stored, and then with a stored value that is not a key, no install id comes
        // out.
        assertNull(ids.getInstallId());
        SharedPreferences.Editor key = ids.prefs.edit();
        key.putString("|S||P|", "notakey").commit();
        assertNull(ids.getInstallId());
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        key.putString("|S||P|", Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), Base64.URL_SAFE)).commit();
        String id = ids.getInstallId();
        // From a stored URL-safe Base64 RSA public key the id is 11 URL-safe characters, and the
        // first decoded byte's high four bits are checked against a fixed value.
        assertTrue(id.matches("[A-Za-z0-9_-]{11}"));
        assertEquals(0x70, Base64.decode(id, Base64.URL_SAFE)[0] & 0xF0);
    }

    @Test
    public void catalogParserRules() throws Exception {
        // The prefix before ' : ' is dropped from titles, and id 2 comes out before id 1.
        List<Category> categories = parseCategories(new JSONArray("[{id:1,title:'HTV : News'},{id:2,title:'Sport'}]"));
        assertEquals("2 Sport 1 News", categories.get(0).id + " " + categories.get(0).title + " " + categories.get(1).id + " " + categories.get(1).title);
        // One entry without a title empties the whole result.
        assertTrue(parseCategories(new JSONArray("[{id:1,title:'a'},{id:2}]")).isEmpty());

        // Channel template: %s fills channel_code, %d fills geo_block, and %1$S repeats the code
        // upper-cased as title.
        String c = "{channel_code:'%s',schedule_code:'s',thumb:'t',title:'%1$S',id:1,geo_block:%d,catch_up:1}";
        List<Channel> channels = parseChannels(new JSONArray("[" + String.format(c, "a", 1) + ",{title:'x'}," + String.format(c, "b", 2) + "]"));
        Channel b = channels.get(0), a = channels.get(1);
        // Worked result: 2 channels with b first; b is named B, geo block 2 reads no, catch_up 1
        // gives true; a has content id 1, favourite code s, logo t and geo block yes.
        assertEquals("2 B no true A 1 s t yes", channels.size() + " " + b.name + " " + b.geoBlock + " " + b.hasCatchUp + " " + a.name + " " + a.contentId + " " + a.favoriteCode + " " + a.logoUrl + " " + a.geoBlock);
        // Totals match by channel code: a gets 12, while b, absent from the object, keeps null.
        applyTotals(new JSONObject("{a:{total:12}}"), channels);
        assertEquals("12 null", a.concurrent + " " + b.concurrent);

        JSONObject o = new JSONObject("{detail:'d',geo_block:0,black_out:0,stream:{stream_url:'u',stream_license:'',stream_version:'',stream_interval:''},ads:{tv:'ad'}}");
        for (String key : "title channel_code content_type thumb blackout_start_date blackout_end_date blackout_message".split(" ")) o.put(key, "");
        ContentDetail detail = parseContentDetail("tv", o);
        assertEquals("d u ad", detail.detail + " " + detail.stream.url + " " + detail.ads);
        // A platform with no ads entry, or no ads object at all, gives an empty ad string;
        // removing thumb then nulls the detail text.
        assertEquals("", parseContentDetail("ios", o).ads);
        o.remove("ads");
        assertEquals("", parseContentDetail("tv", o).ads);
        o.remove("thumb");
        assertNull(parseContentDetail("tv", o).detail);
    }

    @Test
    public void contentParserRules() throws Exception {
        // The non-object 5 is skipped, the empty object is kept, and each program takes the given
        // channel id c9 over its own.
        List<Program> programs = parseContents(new JSONArray("[{id:'p',channel_id:'c',category_id:'k'},5,{}]"), "c9", "", null);
        Program p = programs.get(0);
        assertEquals("2 p c9 k", programs.size() + " " + p.programId + " " + p.channelId + " " + p.categoryId);
        JSONArray schedule = new JSONArray("[{id:'old',start_date:'2000-01-01 00:00:00'},{id:'new',start_date:'2999-01-01 00:00:00'},{start_date:'soon'}]");
        // With the flag false only programs starting in the future stay, so the past one and the
        // unparsable soon go; with true all three stay.
        List<Program> upcoming = parseUpcoming(schedule, false);
        assertEquals("1 new", upcoming.size() + " " + upcoming.get(0).programId);
        assertEquals(3, parseUpcoming(schedule, true).size());
    }

    @Test
    public void pageParserRules() throws Exception {
        String item = "{title:'Home',icon:'',icon_active:'',template:'grid',type:'home',url:'u'}";
        // Entries sit under pages.Pages.item; of the three, only one page comes back, with every
        // field read.
        List<Page> pages = new PageJsonParser().parsePages(new JSONObject("{pages:{Pages:{item:[" + item + ",{title:'x'}," + item + "]}}}"));
        Page p = pages.get(0);
        assertEquals("1 Home grid home u", pages.size() + " " + p.title + " " + p.template + " " + p.type + " " + p.url);
    }

    @Test
    public void postParserRules() throws Exception {
        PostJsonParser parser = new PostJsonParser();
        List<Post> posts = parser.parsePosts(new JSONObject("{post:{synopsis:'s'}}"));
        assertEquals("s", posts.get(0).synopsis);
        // An object without post returns the same list instance, now emptied, so an earlier result
        // is cleared too.
        assertSame(posts, parser.parsePosts(new JSONObject("{}")));
        assertTrue(posts.isEmpty());
    }
}
