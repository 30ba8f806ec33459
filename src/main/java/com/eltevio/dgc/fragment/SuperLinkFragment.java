/*
 * Shows a web page, whose URL comes from the fragment arguments, in a SuperLinkWebView, with an
 * optional title bar and an optional floating ball. onCreateView builds the views once and keeps
 * them, and onViewCreated then runs loadUrl to wire up the progress bar, downloads, link parsing
 * and title updates. The title bar's right area and the floating ball both open the same five-item
 * menu (refresh, share, screenshot share, copy URL, open in browser); showPopupMenu places it
 * differently for each. The lifecycle methods pass resume, pause and destroy on to the web view,
 * and an EventBus subscription reapplies the skin to the title bar.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.eltevio.dgc.MainApplication;
import com.eltevio.dgc.ServerConfig;
import com.eltevio.dgc.activity.MoreInfoWebViewActivity;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.adapter.PopListAdapter;
import com.eltevio.dgc.entity.ItemEntity;
import com.eltevio.dgc.entity.event.SkinEvent;
import com.eltevio.dgc.util.ShareUtils;
import com.eltevio.dgc.util.SkinUtil;
import com.eltevio.dgc.util.config.UserConfig;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.eltevio.superlink.LinkParser;
import com.eltevio.superlink.SuperLinkWebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.waychel.tools.utils.FileUtils;
import com.waychel.tools.utils.LogUtils;
import com.waychel.tools.utils.ScreenshotUtils;
import com.waychel.tools.utils.SystemUtils;

import de.greenrobot.event.EventBus;
import ibuger.inzhoushana.R;
import ibuger.lbbs.LbbsPostViewActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 超级链接 Fragment
 */

public class SuperLinkFragment extends BaseFragment {

    private LinearLayout rootView;
    SuperLinkWebView webView;
    private ImageView floatButton;
    private Handler handler = new Handler();
    private String linkUrl;
    PopupWindow popupWindow;
    OCTitleLayout titleLayout;
    TitleCallback titleCallback;
    private ViewGroup webContainer;

    private ProgressBar progressBar;


    /**
     * 创建 SuperLinkFragment
     *
     * @param url       超级链接
     * @param showTitle 是否显示 title
     * @param showBall  是否显示 悬浮球
     * @return SuperLinkFragment
     */
    public static SuperLinkFragment newInstance(String url, String showTitle, String showBall) {
        SuperLinkFragment fragment = new SuperLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("super_link_key", url);
        // A missing title flag defaults to "1" (shown) and a missing ball flag to "0" (hidden).
        // initViews only treats the exact value "1" as on.
        showTitle = showTitle == null ? "1" : showTitle;
        showBall = showBall == null ? "0" : showBall;
        bundle.putString("super_link_show_title", "" + showTitle);
        bundle.putString("super_link_show_ball", "" + showBall);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the web view class's static initialized flag each time a fragment is created.
        SuperLinkWebView.initialized = false;
        // Registration is needed for onEventMainThread to receive SkinEvent. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        // The web core is initialized only when no core init callback is set yet.
        if (SuperLinkWebView.coreInitCallback == null) {
            // 内核回调未就绪时先初始化
            MainApplication.initWebCore();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // As in PostListFragment, the root and its web view are built once and then detached from
        // any old parent before reuse.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.super_link_fragment_layout, container, false);
            initViews();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initViews() {
        titleLayout = (OCTitleLayout) rootView.findViewById(R.id.custom_title_layout);
        // The back button starts hidden. The title listener in loadUrl shows it only while the web
        // view has history to go back to.
        titleLayout.getLeftBtn().setVisibility(View.GONE);
        titleLayout.setTitleText("");
        titleLayout.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackIfPossible();
            }
        });

        webContainer = (ViewGroup) rootView.findViewById(R.id.webView_fl);


        // The web view is created in code and added to the webView_fl container. resetWebView
        // depends on this: it clears that container and calls initViews again.
        webView = new SuperLinkWebView(getActivity());
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setActivity(getActivity());


        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        progressBar.setProgressDrawable(SkinUtil.getDrawable("oc_line_progress_loading"));

        floatButton = (ImageView) rootView.findViewById(R.id.super_link_iv);

        // Both controls start hidden and are then shown only if their argument is "1".
        titleLayout.setVisibility(View.GONE);
        floatButton.setVisibility(View.GONE);

        String showTitle = getArguments().getString("super_link_show_title");
        String showBall = getArguments().getString("super_link_show_ball");

        if ((showTitle != null) && showTitle.equals("1")) {
            titleLayout.setVisibility(View.VISIBLE);
            // Adds a new icon to the right area on every call. resetWebView clears that area first
            // so that a reset does not leave two icons.
            View rightTopView = getActivity().getLayoutInflater().inflate(R.layout.me_right_top_ico, null);
            titleLayout.getRightExpandLL().setVerticalGravity(Gravity.CENTER_VERTICAL);
            titleLayout.getRightExpandLL().addView(rightTopView);
            titleLayout.getRightExpandLL().setVisibility(View.VISIBLE);
            titleLayout.getRightExpandLL().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            titleLayout.getRightExpandLL().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (isPopupShowing()) {
                        dismissPopup();
                    } else {
                        // Argument 1 tells showPopupMenu to drop the menu below the title bar's
                        // right area.
                        showPopupMenu(1);
                    }
                }
            });

        }
        if ((showBall != null) && showBall.equals("1")) {
            floatButton.setVisibility(View.VISIBLE);
        }

        // A long press on the title bar shows which web core is in use: X5 when
        // getX5WebViewExtension returns non-null, otherwise the system core.
        titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (webView.getX5WebViewExtension() != null) {
                    showToast("正在使用 X5 Core");
                } else {
                    showToast("正在使用 Sys Core");
                }
                return true;
            }
        });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUrl();

    }

    /**
     * Runs from onViewCreated and again from resetWebView. A null or empty URL skips all wiring,
     * including the floating ball's click handler.
     */
    private void loadUrl() {
        linkUrl = getArguments().getString("super_link_key");
        if ((linkUrl != null) && (!linkUrl.equals(""))) {

            webView.setProgressBar(progressBar);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Downloads are not handled in the page but handed to whatever app handles
                    // ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });

            // The link is parsed together with the city string, the user's uid and token, the app
            // id and client info. Its callbacks open MoreInfoWebViewActivity, with the plain URL
            // in one case and only the kind id in the other.
            String cityName = getActivity().getString(R.string.ibg_kind);
            LinkParser linkParser = new LinkParser(new LinkParser.Callback() {
                @Override
                public void onUrl(String url) {
                    webView.openActivity(MoreInfoWebViewActivity.class, url);
                }

                @Override
                public void onUrl(String url, String kindId) {
                    webView.openActivity(MoreInfoWebViewActivity.class, kindId);
                }
            });
            linkParser.parse(linkUrl, cityName, UserConfig.getInstance().getUid(), UserConfig.getInstance().getToken(), ServerConfig.appId, LbbsPostViewActivity.getClientInfo(), null);
            webView.setIwvTitle(new SuperLinkWebView.OnTitleListener() {
                @Override
                public void onReceivedTitle(String title) {

                    // The title text and back button are updated only while the title bar is
                    // visible. The callback below is notified either way.
                    if (titleLayout.getVisibility() == View.VISIBLE) {
                        titleLayout.setTitleText("" + title);
                        if ((webView != null) && webView.canGoBack()) {
                            titleLayout.getLeftBtn().setVisibility(View.VISIBLE);
                        } else {
                            titleLayout.getLeftBtn().setVisibility(View.GONE);
                        }
                    }

                    if (titleCallback != null) {
                        titleCallback.onTitleChanged("" + title);
                    }
                }
            });

            // Invalidates the activity's decor view 500 ms after loading starts. The try block
            // absorbs failures such as getActivity() returning null if the fragment has been
            // detached by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("刷新");
                    try {
                        getActivity().getWindow().getDecorView().postInvalidate();
                    } catch (Exception e) {

                    }

                }
            }, 500);

            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (isPopupShowing()) {
                        dismissPopup();
                    } else {
                        showPopupMenu(0);
                    }
                }
            });
        }

    }


    /**
     * Returns true only when the fragment is added, marked visible by its user-visible hint and
     * the web view has history, so a caller can tell whether the back press was used.
     */
    public boolean goBackIfPossible() {
        boolean canGoBack = false;
        LogUtils.debug(this.getUserVisibleHint() + "this.getUserVisibleHint()");

        if (isAdded() && getUserVisibleHint() && webView.canGoBack()) {
            webView.goBack();
            canGoBack = true;
        }

        return canGoBack;
    }


    public void reload() {
        if (isAdded() && (webView != null)) {
            webView.reload();
        }
    }


    /**
     * Tears down the web view completely, then rebuilds the views and loads the argument URL
     * again. Any exception is logged rather than thrown.
     */
    public void resetWebView() {
        try {

            if (isAdded() && (webView != null)) {
                webView.clearHistory();
                webView.clearFormData();
                webView.clearCache(true);
                webView.destroy();
                webView = null;
                webContainer.removeAllViews();

                titleLayout.getRightExpandLL().removeAllViews();
                initViews();
                loadUrl();
            }

        } catch (Exception e) {
            LogUtils.error(e.getMessage(), e);
        }

    }

    /**
     * For example, at history index 3 this steps -3 back to index 0; at index 0 the step is 0.
     */
    public void goBackToFirstPage() {
        if (isAdded() && (webView != null)) {
            // The first page is as many steps back as the current index.
            webView.goBackOrForward(-webView.copyBackForwardList().getCurrentIndex());
        }
    }

    boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds a five-item icon menu. from == 1 drops it below the title bar's right area; any other
     * value places it relative to the floating ball.
     */
    private void showPopupMenu(int from) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_list_view_layout, null);
        ListView lv = (ListView) contentView.findViewById(R.id.pop_list_view);

        List<ItemEntity> itemEntityList = new ArrayList<>();
        ItemEntity item = new ItemEntity();
        item.setDrawableId(R.drawable.super_link_refresh);
        item.setItemName("刷新");
        itemEntityList.add(item);

        item = new ItemEntity();
        item.setDrawableId(R.drawable.super_link_post_details_fx);
        item.setItemName("分享");
        itemEntityList.add(item);

        item = new ItemEntity();
        item.setDrawableId(R.drawable.super_link_cut_share);
        item.setItemName("截图分享");
        itemEntityList.add(item);

        item = new ItemEntity();
        item.setDrawableId(R.drawable.super_link_copy_link);
        item.setItemName("复制网址");
        itemEntityList.add(item);

        item = new ItemEntity();
        item.setDrawableId(R.drawable.super_link_browser_web);
        item.setItemName("浏览器打开");
        itemEntityList.add(item);
        PopListAdapter adapter = new PopListAdapter(getActivity(), itemEntityList);
        lv.setAdapter(adapter);

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background is set because on older platform versions a PopupWindow needs one before
        // outside touches and the back key will dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置允许在外点击消失,与下面点击事件对应
        popupWindow.setOutsideTouchable(true);
        // 设置该PopupWindow是否能获取焦点(默认为false),对返回键事件有影响，与下面点击事件对应
        popupWindow.setFocusable(true);
        // The popup closes first, then the action is chosen by comparing item names. A renamed
        // label above must be renamed here too, or its click does nothing.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopup();
                ItemEntity itemEntity = (ItemEntity) parent.getAdapter().getItem(position);
                if (itemEntity.getItemName().equals("刷新")) {
                    reload();
                } else if (itemEntity.getItemName().equals("截图分享")) {
                    // The screenshot is written to a file, and that file's path is then passed to
                    // the share call as its last argument.
                    File file = saveScreenshot();
                    final String path = file.getAbsolutePath();

                    ShareUtils.share(getActivity(), webView.getTitle(), LinkParser.formatUrl(getCurrentUrl()), null, null, false, true, path);

                } else if (itemEntity.getItemName().equals("复制网址")) {
                    SystemUtils.copyToClipboard(LinkParser.formatUrl(getCurrentUrl()), getActivity());
                    Toast.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                } else if (itemEntity.getItemName().equals("分享")) {
                    ShareUtils.share(getActivity(), webView.getTitle(), LinkParser.formatUrl(getCurrentUrl()), null, null, false, true, null);
                } else if (itemEntity.getItemName().equals("浏览器打开")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(LinkParser.formatUrl(getCurrentUrl()));
                    intent.setData(content_url);
                    startActivity(intent);
                }

            }
        });


        /** 0 为悬浮球 */
        if (from == 1) {
            // In this branch the menu is dropped below the title bar's right area, with no
            // animation style set.
            popupWindow.showAsDropDown(titleLayout.getRightExpandLL());
        } else {
            int[] location = new int[2];
            floatButton.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // measure(0, 0) measures with unspecified size, so the content has a measured height
            // before it is shown. The menu is then placed above the ball by five times that height
            // plus 15 px: with the ball at y=1200 and a height of 60, y = 1200 - 300 - 15 = 885.
            contentView.measure(0, 0);
            LogUtils.debug("location[0]:" + location[0] + "location[1]:" + location[1] + "view.getHeight():" + contentView.getHeight() + "iv.getMeasuredHeight():" + contentView.getMeasuredHeight());
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(floatButton, Gravity.NO_GRAVITY, x, y - contentView.getMeasuredHeight() * 5 - 15);
        }


        // A touch that reaches the content view itself drops focus and closes the menu.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.setFocusable(false);
                dismissPopup();
                return true;
            }
        });
    }


    /**
     * The file name is built from the uid, so each user's new screenshot replaces the previous
     * one. The path is passed to SystemUtils.scanFile after capture.
     */
    File saveScreenshot() {
        String sdAppPath = UserConfig.getInstance().getUid() + "_shot.png";
        File file = FileUtils.createFile(sdAppPath);
        ScreenshotUtils.capture(getActivity(), file);
        SystemUtils.scanFile(getActivity(), FileUtils.getFilePath(sdAppPath));
        return file;
    }

    /**
     * Prefers the page the web view is showing now; the argument URL is used only while webView is
     * null.
     */
    String getCurrentUrl() {
        String currentUrl = linkUrl;
        if (webView != null) {
            currentUrl = webView.getUrl();
        }
        return currentUrl;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The web view's onResume is found and called by reflection. Any lookup or call
            // failure is only printed, and timers are resumed regardless.
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Mirrors onResume: the web view's onPause is called by reflection, then its timers
            // are paused.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        webView.pauseTimers();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus before destroying the web view, so no skin event arrives after
        // teardown.
        EventBus.getDefault().unregister(this);
        webView.destroy();
    }


    /**
     * With this EventBus the onEventMainThread name delivers SkinEvent on the main thread, where
     * the title bar can be restyled.
     */
    public void onEventMainThread(SkinEvent event) {
        if (titleLayout != null) {
            titleLayout.applySkin();
        }
    }


    /**
     * Receives every title the page reports, whether or not the title bar is shown.
     */
    public void setTitleCallback(TitleCallback titleCallback) {
        this.titleCallback = titleCallback;
    }

    /**
     * 接收 title 更新回调
     */
    public interface TitleCallback {
        void onTitleChanged(String title);
    }

}
