/*
 * Reads novels in NovelActivity page by page against the test server, checking the page counter,
 * the left and right arrows and the chapter list. open() starts the activity for a novel id and
 * waits for its /novel request. settle() must follow each page move, because the pager only
 * reaches its page when its scroll is stepped. state() compares the shown counter with the
 * activity's currentPage and pageCount fields as well.
 */
package htv.novel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;
import com.tdg.htv.R;
import com.vellelia.htv.presentation.activities.NovelActivity;

import htv.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NovelTest {
    @Before
    public void setUp() {
        TestSupport.server();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tdg.htv.com.squareup.picasso");
    }

    private NovelActivity open(int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NovelActivity.class)
                .putExtra("id", id).putExtra("title", "Novel " + id);
        NovelActivity a = Robolectric.buildActivity(NovelActivity.class, i).setup().get();
        // open() waits only for the request, not the answer; the tests wait for the adapter
        // themselves.
        TestSupport.waitFor(() -> TestSupport.server().requests().contains("/novel?id=" + id));
        return a;
    }

    private static void settle(NovelActivity a) { // Robolectric draws no frames: step the pager's scroll as they would
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            a.pager.computeScroll();
        }
    }

    private static void state(NovelActivity a, String text, int left, int right) {
        assertEquals(text, a.centerPageText.getText().toString());
        // Checks the fields behind the label too, so a right label with a wrong currentPage or
        // pageCount still fails.
        assertEquals(text, a.currentPage + "/" + a.pageCount);
        assertEquals(left, a.leftPageText.getVisibility());
        assertEquals(right, a.rightPageText.getVisibility());
    }

    private static void pick(NovelActivity a, int page) {
        a.findViewById(R.id.text_cen).performClick();
        ListView list = a.chapterList;
        assertTrue(list.isAttachedToWindow());
        assertEquals(a.pageCount, list.getCount());
        // Pages count from 1 but list positions from 0, so pick(a, 5) clicks position 4 and the
        // pager lands on item 4.
        list.performItemClick(list.getAdapter().getView(page - 1, null, list), page - 1, page - 1);
        settle(a);
        // Picking a page must also take the chapter list off the screen.
        assertNull(list.getParent());
    }

    @Test
    public void readsForwardBackAndJumps() {
        NovelActivity a = open(501);
        TestSupport.waitFor(() -> a.pager.getAdapter() != null);
        TestSupport.waitFor(() -> TestSupport.server().requests().contains("/novel/page?id=501&page=1"));
        // On the first page the left arrow is hidden; on the last, 5/5, the right one is.
        state(a, "1/5", View.INVISIBLE, View.VISIBLE);
        a.rightPageText.performClick();
        settle(a);
        state(a, "2/5", View.VISIBLE, View.VISIBLE);
        // Items count from 0, so item 2 shows the counter 3/5.
        a.pager.setCurrentItem(2);
        settle(a);
        state(a, "3/5", View.VISIBLE, View.VISIBLE);
        // While page 3 is shown, page 4 is requested too.
        TestSupport.waitFor(() -> TestSupport.server().requests().contains("/novel/page?id=501&page=4"));
        a.leftPageText.performClick();
        settle(a);
        state(a, "2/5", View.VISIBLE, View.VISIBLE);
        pick(a, 5);
        assertEquals(4, a.pager.getCurrentItem());
        state(a, "5/5", View.VISIBLE, View.INVISIBLE);
        pick(a, 1);
        state(a, "1/5", View.INVISIBLE, View.VISIBLE);
    }

    @Test
    public void missingCountLeavesNoPages() {
        NovelActivity a = open(502);
        TestSupport.waitFor(() -> a.pager.getAdapter() != null);
        assertEquals("1/0", a.centerPageText.getText().toString());
        assertEquals(0, a.pager.getAdapter().getCount());
    }

    @Test
    public void failedLoadLeavesPagerWithoutAdapter() {
        NovelActivity a = open(999); // the server has answered 404
        long end = System.currentTimeMillis() + 300;
        // A deadline-only condition keeps the main thread running for 300 ms, giving a late answer
        // time to set an adapter.
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(a.pager.getAdapter());
    }
}
