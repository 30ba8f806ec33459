/*
 * Checks that MainActivity opens on the post list with its first page from the test server, and
 * that tapping the link tab hides the list and shows the super link view.
 */
package com.eltevio.dgc.activity;

import android.os.Looper;
import android.widget.ListView;

import com.eltevio.dgc.TestHelper;

import ibuger.inzhoushana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnPostsAndSwitchesToLink() throws Exception {
        TestHelper.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.x_multi_list_view);
        // "加载更多" in the footer means the first page arrived and more pages remain.
        assertEquals("加载更多", TestHelper.awaitFooter(listView, ""));
        assertTrue(TestHelper.texts(listView).contains("沈家门渔港"));
        assertFalse(activity.findViewById(R.id.super_link_iv).isShown());

        activity.findViewById(R.id.main_tab_link).performClick();
        // The tab's transaction commits asynchronously, so the main looper must run before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.super_link_iv).isShown());
        assertFalse(listView.isShown());
    }
}
