package app.json;

import static org.junit.Assert.*;

import java.util.*;
import model.*;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {
    @Test
    public void catalogParserRules() throws Exception {
        List<Category> categories = CatalogJsonParser.parseCategories(new JSONArray("[{id:1,title:'HTV : News'},{id:2,title:'Sport'}]"));
        assertEquals("2 Sport", categories.get(0).id + " " + categories.get(0).title);
        assertEquals("1 News", categories.get(1).id + " " + categories.get(1).title);
        assertTrue(CatalogJsonParser.parseCategories(new JSONArray("[{id:1,title:'a'},{id:2}]")).isEmpty());

        List<Channel> channels = CatalogJsonParser.parseChannels(new JSONArray("[{channel_code:'a',schedule_code:'s',thumb:'t',title:'A',id:1,geo_block:1,catch_up:1},"
                + "{title:'bad'},{channel_code:'b',schedule_code:'s',thumb:'t',title:'B',id:2,geo_block:2}]"));
        assertEquals(2, channels.size());
        Channel b = channels.get(0), a = channels.get(1);
        assertEquals("B no false", b.name + " " + b.geoBlock + " " + b.hasCatchUp);
        assertEquals("A 1 s t yes true", a.name + " " + a.contentId + " " + a.favoriteCode + " " + a.logoUrl + " " + a.geoBlock + " " + a.hasCatchUp);
        CatalogJsonParser.applyTotals(new JSONObject("{a:{total:12}}"), channels);
        assertEquals("12", a.concurrent);
        assertNull(b.concurrent);

        JSONObject content = new JSONObject("{title:'',detail:'d',channel_code:'',content_type:'',thumb:'',geo_block:0,black_out:0,blackout_start_date:'b',"
                + "blackout_end_date:'',blackout_message:'',stream:{stream_url:'u',stream_license:'l',stream_version:'v',stream_interval:'i'},ads:{android:'ad'}}");
        ContentDetail detail = CatalogJsonParser.parseContentDetail("android", content);
        assertEquals("d b u ad", detail.detail + " " + detail.blackoutStartDate + " " + detail.stream.url + " " + detail.ads);
        assertEquals("", CatalogJsonParser.parseContentDetail("ios", content).ads);
        content.remove("ads");
        assertEquals("", CatalogJsonParser.parseContentDetail("android", content).ads);
        content.remove("thumb");
        assertNull(CatalogJsonParser.parseContentDetail("android", content).detail);
        assertNull(CatalogJsonParser.parseStream(new JSONObject("{stream_url:'u'}")).url);
    }

    @Test
    public void contentParserRules() throws Exception {
        List<Program> programs = ContentJsonParser.parseContents(new JSONArray("[{id:'p1',channel_id:'c0',category_id:'k'},5,{id:'p2'}]"), "c9", "", null);
        assertEquals(2, programs.size());
        Program first = programs.get(0);
        assertEquals("p1 c9 k", first.programId + " " + first.channelId + " " + first.categoryId);
        JSONArray schedule = new JSONArray("[{id:'old',start_date:'2000-01-01 00:00:00'},{id:'new',start_date:'2999-01-01 00:00:00'},{id:'bad',start_date:'soon'}]");
        List<Program> upcoming = ContentJsonParser.parseUpcoming(schedule, false);
        assertEquals(1, upcoming.size());
        assertEquals("new", upcoming.get(0).programId);
        assertEquals(3, ContentJsonParser.parseUpcoming(schedule, true).size());
    }

    @Test
    public void pageParserRules() throws Exception {
        String item = "{title:'Home',icon:'',icon_active:'',template:'grid',type:'home',url:'u'}";
        List<Page> pages = new PageJsonParser().parsePages(new JSONObject("{pages:{Pages:{item:[" + item + ",{title:'bad'}," + item + "]}}}"));
        assertEquals(1, pages.size());
        assertEquals("Home grid home u", pages.get(0).title + " " + pages.get(0).template + " " + pages.get(0).type + " " + pages.get(0).url);
        assertTrue(new PageJsonParser().parsePages(new JSONObject("{}")).isEmpty());
    }

    @Test
    public void postParserRules() throws Exception {
        PostJsonParser parser = new PostJsonParser();
        List<Post> posts = parser.parsePosts(new JSONObject("{post:{synopsis:'s'}}"));
        assertEquals("s", posts.get(0).synopsis);
        assertSame(posts, parser.parsePosts(new JSONObject("{}")));
        assertTrue(posts.isEmpty());
    }
}
