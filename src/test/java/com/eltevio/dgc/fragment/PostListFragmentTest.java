/*
 * Tests PostListFragment against the local posts server, hosting it in a plain Activity with the
 * main layout. Helpers load more by clicking the footer row and build rows straight from the
 * adapter. Cases cover channel loading with marks and images, paging to the end, refresh, error
 * footers and recovery after the server stops. They also cover the photo menu's open, close and
 * pick paths and the scroll-state call to the adapter. The server starts before each test and is
 * shared through TestHelper.
 */
package com.eltevio.dgc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.eltevio.dgc.TestHelper;
import com.eltevio.dgc.adapter.PostWaterfallAdapter;

import ibuger.inzhoushana.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static com.eltevio.dgc.TestHelper.awaitFooter;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostListFragmentTest {
    Activity activity;

    @Before
    public void startServer() throws Exception {
        TestHelper.startServer();
    }

    /**
     * commitNow attaches the fragment at once, so its list and adapter exist when this returns.
     */
    PostListFragment open(String kindId) {
        activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.activity_main);
        PostListFragment fragment = PostListFragment.newInstance(kindId);
        activity.getFragmentManager().beginTransaction().add(R.id.main_content, fragment).commitNow();
        return fragment;
    }

    /** Taps the footer line and waits for the page. */
    String loadMore(ListView list) throws Exception {
        // The footer is the wrapped adapter's last view; clicking it requests the next page, and
        // this waits while the footer reads "正在加载".
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        return awaitFooter(list, "正在加载");
    }

    /**
     * Passes no convertView, so each call inflates a new row and queues its own image load.
     */
    View row(PostListFragment fragment, int position) {
        return fragment.adapter.getView(position, null, fragment.listView);
    }

    String title(PostListFragment fragment, int position) {
        return ((TextView) row(fragment, position).findViewById(R.id.post_title)).getText().toString();
    }

    @Test
    public void opensChannelWithPicturesAndMarks() throws Exception {
        // Channel 102 holds four posts on a single page, with the mark flag set, so the footer
        // ends at "没有更多了".
        PostListFragment fragment = open("102");
        assertEquals("没有更多了", awaitFooter(fragment.listView, ""));
        assertEquals(4, fragment.adapter.getCount());
        assertEquals("海鲜节", title(fragment, 0));
        assertEquals(View.VISIBLE, row(fragment, 0).findViewById(R.id.post_mark).getVisibility());
        ImageView image = (ImageView) row(fragment, 1).findViewById(R.id.post_img);
        // Waits up to five seconds for the loader to post a bitmap to this row's image.
        for (int i = 0; (i < 500) && (image.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rebinds with the row as convertView; the tag matches and a drawable is present, so
        // getView keeps the loaded image.
        fragment.adapter.getView(1, image.getRootView(), fragment.listView);
        // 400 is the intrinsic width of the picture the server returns for this post.
        assertEquals(400, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void loadsMorePagesUntilNoMore() throws Exception {
        // Channel 101 fills ten rows on the first page, twenty after one more, and 23 after the
        // last.
        PostListFragment fragment = open("101");
        assertEquals("加载更多", awaitFooter(fragment.listView, ""));
        assertEquals(View.GONE, row(fragment, 0).findViewById(R.id.post_mark).getVisibility());
        assertEquals("加载更多", loadMore(fragment.listView));
        assertEquals("鲁家峙", title(fragment, 12));
        assertEquals("没有更多了", loadMore(fragment.listView));
        assertEquals(23, fragment.adapter.getCount());
        // A tap after the end must not load again, so the count and page stay as they were, with
        // page at 2.
        assertEquals("没有更多了", loadMore(fragment.listView));
        assertEquals(2, fragment.page);
    }

    @Test
    public void refreshReplacesList() throws Exception {
        PostListFragment fragment = open("101");
        awaitFooter(fragment.listView, "");
        loadMore(fragment.listView);
        // Called directly; awaitFooter then waits while the footer reads empty, and the list is
        // replaced by the first ten posts.
        fragment.onRefresh();
        assertEquals("加载更多", awaitFooter(fragment.listView, ""));
        assertEquals(10, fragment.adapter.getCount());
        assertEquals("沈家门渔港", title(fragment, 0));
    }

    @Test
    public void errorsShowInFooterAndListStaysUsable() throws Exception {
        // An empty kind id is rejected without a request, so the footer is read without waiting.
        assertEquals("频道Id存在问题", TestHelper.footer(open("").listView));
        assertEquals("频道不存在", awaitFooter(open("999").listView, ""));
        // With the server stopped, the footer shows the connection error. A refresh after restart
        // recovers. A failed load-more followed by a good one still ends with 20 rows, so the
        // failure did not skip a page.
        TestHelper.stopServer();
        PostListFragment fragment = open("101");
        assertTrue(awaitFooter(fragment.listView, "").contains("Connection refused"));
        TestHelper.startServer();
        fragment.onRefresh();
        assertEquals("加载更多", awaitFooter(fragment.listView, ""));
        TestHelper.stopServer();
        loadMore(fragment.listView);
        TestHelper.startServer();
        loadMore(fragment.listView);
        assertEquals(20, fragment.adapter.getCount());
    }

    @Test
    public void photoMenuOpensClosesAndPicks() throws Exception {
        PostListFragment fragment = open("101");
        awaitFooter(fragment.listView, "");
        fragment.togglePopup();
        // Opening the menu dims the window to alpha 0.5; closing restores 1 and clears menuPopup.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        fragment.togglePopup();
        assertNull(fragment.menuPopup);
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
        fragment.togglePopup();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.menuPopup.getContentView().requestFocus();
        // The back key on the focused content view closes the menu.
        fragment.menuPopup.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(fragment.menuPopup);
        fragment.togglePopup();
        // A touch on the content view also closes it.
        fragment.menuPopup.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, -1, 0));
        assertNull(fragment.menuPopup);

        String[] actions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK};
        // Positions 0 and 1 start the camera and gallery intents, and position 2 only closes the
        // menu and starts nothing.
        for (int i = 0; i < 3; i++) {
            fragment.togglePopup();
            ((ListView) fragment.menuPopup.getContentView().findViewById(R.id.pop_list_view)).performItemClick(null, i, i);
            assertNull(fragment.menuPopup);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(i < 2 ? actions[i] : null, started == null ? null : started.getAction());
        }
    }

    @Test
    public void touchScrollTellsAdapter() throws Exception {
        PostListFragment fragment = open("101");
        awaitFooter(fragment.listView, "");
        final boolean[] started = new boolean[1];
        // A subclass records the call so the test can see whether the list forwarded a scroll
        // start.
        fragment.adapter = new PostWaterfallAdapter(activity) {
            @Override
            public void onScrollStarted() {
                started[0] = true;
            }
        };
        // State 2 is a fling and must not call onScrollStarted; state 1, a touch scroll, must.
        fragment.listView.onScrollStateChanged(fragment.listView, 2);
        assertFalse(started[0]);
        fragment.listView.onScrollStateChanged(fragment.listView, 1);
        assertTrue(started[0]);
    }
}
