/*
 * Robolectric tests that host SuperLinkFragment in a bare Activity and check what it loads, shows
 * and starts. Every test first calls open, which saves a user in the "user" preferences, adds the
 * fragment synchronously and keeps the fragment, its platform WebView and that view's shadow in
 * fields. Tests then drive the page by firing the shadow's chrome client, download listener and
 * history, or by clicking title-bar and popup views. They read back loaded URLs, view state,
 * started intents and the clipboard. pick needs open to have run, and it opens the popup itself
 * for each menu item it taps.
 */
package com.eltevio.dgc.fragment;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.eltevio.dgc.TestHelper;
import com.eltevio.dgc.activity.MoreInfoWebViewActivity;
import com.eltevio.dgc.util.SkinUtil;

import ibuger.inzhoushana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuperLinkFragmentTest {
    ActivityController<Activity> controller;
    SuperLinkFragment fragment;
    /**
     * After fragment.resetWebView, inner and web still refer to the destroyed view, which is why
     * that test reads getView again.
     */
    WebView inner;
    ShadowWebView web;

    void open(String link, String showTitle, String showBall) {
        // 像登录那样存下用户
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("uid", "7").putString("token", "tk").commit();
        // setup runs create, start and resume, so the fragment added next is resumed at once and
        // its WebView's onResume has already been called.
        controller = Robolectric.buildActivity(Activity.class).setup();
        fragment = SuperLinkFragment.newInstance(link, showTitle, showBall);
        // commitNow runs the transaction before returning, so webView and titleLayout are set when
        // the next line reads them.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        inner = (WebView) fragment.webView.getView();
        web = shadowOf(inner);
    }

    /** Taps the menu item at position; returns what it started, out of its chooser. */
    Intent pick(int position) {
        fragment.titleLayout.getRightExpandLL().performClick();
        ((ListView) fragment.popupWindow.getContentView().findViewById(R.id.pop_list_view)).performItemClick(null, position, position);
        // The item click must also clear popupWindow, so each pick opens a new popup from the
        // title bar.
        assertNull(fragment.popupWindow);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // VIEW intents and null come back unchanged, while any other action is unwrapped from
        // EXTRA_INTENT as a chooser; pick(1) thus yields the share intent and pick(4) the browser
        // intent.
        return started == null || started.getAction().equals(Intent.ACTION_VIEW) ? started : (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensCompletedLinkAndFollowsProgress() {
        open("www.example.com/a?uid=1&x=2", "0", "1");
        assertEquals("http://www.example.com/a?x=2&city=%E8%88%9F%E5%B1%B1&uid=7&token=tk&app_id=inzhoushana&client_info=android",
                web.getLastLoadedUrl().split("\\+")[0]);
        ProgressBar progress = (ProgressBar) controller.get().findViewById(R.id.progressbar);
        // At 40 the bar just follows the value; at 100 it is hidden instead.
        web.getWebChromeClient().onProgressChanged(inner, 40);
        assertEquals(40, progress.getProgress());
        web.getWebChromeClient().onProgressChanged(inner, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void emptyLinkWiresNothing() {
        open("", "1", "1");
        // With an empty link nothing is loaded, and the popup button gets no listener even though
        // showBall is "1".
        assertNull(web.getLastLoadedUrl());
        assertFalse(controller.get().findViewById(R.id.super_link_iv).hasOnClickListeners());
    }

    @Test
    public void titleGoesToBarAndCallbackAndBackGoesBack() {
        open("example.com", "1", "0");
        // A one-element array lets the anonymous callback store a result the test can read.
        final String[] heard = new String[1];
        // The callback is set after open, so it only hears titles received from here on.
        fragment.setTitleCallback(new SuperLinkFragment.TitleCallback() {
            @Override
            public void onTitleChanged(String title) {
                heard[0] = title;
            }
        });
        web.getWebChromeClient().onReceivedTitle(inner, "首页");
        assertEquals("首页", heard[0]);
        assertEquals("首页|更多|", TestHelper.texts(fragment.titleLayout));
        // Three pushed entries leave the history at /3, with /1 and /2 behind it.
        for (int i = 1; i <= 3; i++) {
            web.pushEntryToHistory("http://example.com/" + i);
        }
        // A title arriving while there is history to go back to is expected to show the left
        // button.
        web.getWebChromeClient().onReceivedTitle(inner, "第三页");
        assertEquals(View.VISIBLE, fragment.titleLayout.getLeftBtn().getVisibility());
        // The left button goes back one entry, from /3 to /2; goBackIfPossible then reaches /1 and
        // returns true, and at /1 it returns false.
        fragment.titleLayout.getLeftBtn().performClick();
        assertEquals("http://example.com/2", fragment.webView.getUrl());
        assertTrue(fragment.goBackIfPossible());
        assertFalse(fragment.goBackIfPossible());
    }

    @Test
    public void menuItemsDoTheirJobs() {
        // The link already carries uid=7 and token=tk, and the shared address checked below must
        // not keep the token.
        open("example.com/p?uid=7&token=tk", "1", "1");
        controller.get().findViewById(R.id.super_link_iv).performClick();
        assertTrue(fragment.isPopupShowing());
        // The popup is closed again so that each pick starts from a closed popup.
        fragment.dismissPopup();

        // Item 0 reloads in place and starts no activity.
        assertNull(pick(0));
        assertEquals(1, web.getReloadInvocations());
        // The second space-separated word of the shared text is the page address, which the
        // clipboard and browser checks below compare against.
        String address = pick(1).getStringExtra(Intent.EXTRA_TEXT).split(" ")[1];
        assertTrue(address, address.startsWith("http://example.com/p?city=") && !address.contains("tk"));
        // Item 2 shares a screenshot file whose name carries the saved uid; a non-empty length
        // shows an image was actually written.
        File shot = new File(((Uri) pick(2).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("7_shot.png", shot.getName());
        assertTrue(shot.length() > 0);
        // Item 3 copies the address and starts nothing.
        assertNull(pick(3));
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService("clipboard");
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(address, pick(4).getDataString());
    }

    @Test
    public void downloadGoesToViewer() {
        open("example.com", "0", "0");
        // Only the URL is checked; the started intent carries it as its data.
        web.getDownloadListener().onDownloadStart("http://example.com/a.apk", "", "", "", 1);
        assertEquals("http://example.com/a.apk", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void publicCallsReloadResetAndGoBackToFirstPage() {
        open("example.com", "1", "0");
        fragment.reload();
        assertEquals(1, web.getReloadInvocations());
        for (int i = 1; i <= 3; i++) {
            web.pushEntryToHistory("http://example.com/" + i);
        }
        // goBackToFirstPage jumps from /3 straight to /1, the first history entry.
        fragment.goBackToFirstPage();
        assertEquals("http://example.com/1", fragment.webView.getUrl());

        // resetWebView destroys the old view and builds a new one, so the load check reads getView
        // again instead of using web.
        fragment.resetWebView();
        assertTrue(web.wasDestroyCalled());
        assertEquals(1, fragment.titleLayout.getRightExpandLL().getChildCount());
        assertTrue(shadowOf((WebView) fragment.webView.getView()).getLastLoadedUrl().startsWith("http://example.com?city="));
    }

    @Test
    public void longPressTellsCoreAndSkinChangesTitle() {
        open("example.com", "1", "0");
        // A long press on the title bar reports the web core in use through a toast.
        fragment.titleLayout.performLongClick();
        assertEquals("正在使用 Sys Core", ShadowToast.getTextOfLatestToast());
        // Changing the skin recolours the title bar that is already shown, without reopening the
        // fragment.
        SkinUtil.setSkin("night");
        assertEquals(0xff263238, ((ColorDrawable) fragment.titleLayout.getBackground()).getColor());
    }

    @Test
    public void pausesAndResumesWebView() {
        open("example.com", "0", "1");
        assertTrue(web.wasOnResumeCalled());
        // open already resumed the WebView; pausing the activity must pass the pause on to it.
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
    }

    @Test
    public void linkOnShownPageOpensMoreInfo() {
        open("example.com", "0", "1");
        // Detaching and attaching again rebuilds the fragment's view after the link has been shown
        // once; the test expects that second showing to start MoreInfoWebViewActivity.
        controller.get().getFragmentManager().beginTransaction().detach(fragment).commitNow();
        controller.get().getFragmentManager().beginTransaction().attach(fragment).commitNow();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MoreInfoWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, the new activity shows its own title bar but not the
        // popup button.
        Activity more = Robolectric.buildActivity(MoreInfoWebViewActivity.class, next).setup().get();
        assertTrue(more.findViewById(R.id.custom_title_layout).isShown());
        assertFalse(more.findViewById(R.id.super_link_iv).isShown());
    }
}
