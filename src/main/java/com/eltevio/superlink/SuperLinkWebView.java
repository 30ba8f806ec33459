/*
 * X5 WebView for super links with JavaScript on, reporting load progress to a ProgressBar and page
 * titles to an OnTitleListener. The static flag and callback are set during the application's X5
 * start-up. setProgressBar and setIwvTitle must be called before a page loads, since the chrome
 * client calls both directly. setActivity is needed before openActivity has to start a new screen.
 */
package com.eltevio.superlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 超级链接 WebView
 */
public class SuperLinkWebView extends WebView {
    /** X5 内核是否初始化完成 */
    public static boolean initialized;
    public static QbSdk.PreInitCallback coreInitCallback;
    private Activity activity;
    private ProgressBar progressBar;
    private OnTitleListener iwvTitle;

    public interface OnTitleListener {
        void onReceivedTitle(String title);
    }

    public SuperLinkWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本 WebView 中打开
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown for any lower value, so each new load brings the bar
                // back.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                iwvTitle.onReceivedTitle(title);
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setIwvTitle(OnTitleListener iwvTitle) {
        this.iwvTitle = iwvTitle;
    }

    /**
     * 还没有页面时在本 WebView 打开, 否则在 activityClass 中打开
     */
    public void openActivity(Class<?> activityClass, String url) {
        // getUrl is null until this view has loaded something, so the first link opens in place
        // and later ones open a new activityClass screen with the url extra.
        if (getUrl() == null) {
            loadUrl(url);
        } else {
            activity.startActivity(new Intent(activity, activityClass).putExtra("url", url));
        }
    }
}
