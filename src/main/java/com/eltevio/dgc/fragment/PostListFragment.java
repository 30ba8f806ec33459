/*
 * Shows a channel's posts in a pull-to-refresh waterfall list and loads them from the server one
 * page at a time. The channel id comes from the fragment arguments. loadData sends a paged
 * request, and PostsCallback turns the reply into adapter updates, reading and writing the page,
 * refreshing, listView and adapter fields held here. The list view calls onRefresh and onLoadMore
 * through IXListViewListener, and each moves the page counter before loading. togglePopup shows or
 * hides a dimmed three-item menu at the bottom of the screen, and BackKeyListener closes it
 * through dismissPopup.
 */
package com.eltevio.dgc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltevio.dgc.ServerConfig;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.adapter.PopListAdapter;
import com.eltevio.dgc.adapter.PostWaterfallAdapter;
import com.eltevio.dgc.entity.ItemEntity;
import com.eltevio.dgc.util.http.RequestHelper;
import com.waychel.tools.widget.listview.XMultiListView;

import ibuger.inzhoushana.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流帖子 Fragment
 */

public class PostListFragment extends BaseFragment implements XMultiListView.IXListViewListener {

    private LinearLayout rootView;
    /**
     * Number of items asked for per request. PostsCallback also treats a reply with fewer items
     * than this as the last page.
     */
    final int pageSize = 10;
    PopupWindow menuPopup;
    PostWaterfallAdapter adapter;
    XMultiListView listView;
    /**
     * Zero-based page index, sent as begin = page * pageSize, so page 2 asks from item 20.
     * PostsCallback decrements it when a load fails, and refreshing tells PostsCallback whether to
     * replace or append the list.
     */
    int page = 0;
    /** 是否初始化 */
    boolean refreshing = true;
    /** 频道 ID */
    String kindId;


    /**
     * The id is stored as a string under "kind_id", which loadData reads back on every load.
     */
    public static PostListFragment newInstance(String kindId) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kind_id", "" + kindId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The inflated root is built once and reused, so the list, its adapter and its loaded
        // posts survive when the view is recreated.
        if (rootView == null) {
            rootView = (LinearLayout) inflater.inflate(R.layout.water_fall_flow_layout, container, false);
            initViews();
        }

        // A view can only have one parent, so the cached root is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Load-more starts disabled. PostsCallback enables it after the first reply, so a pull-up
     * can't request page 1 before page 0 has arrived.
     */
    private void initViews() {
        listView = (XMultiListView) rootView.findViewById(R.id.x_multi_list_view);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new PostWaterfallAdapter(getHostContext());
        listView.setAdapter(adapter);
        // The first load is the only one that asks for the progress bar; refresh and load-more
        // rely on the list's own indicators.
        loadData(true);

        listView.setXListViewListener(this);
        listView.setOnScrollListener(new ScrollStateListener(this));

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The channel id is reread from the arguments on every call. A null or empty id sends nothing
     * and shows an error in the list instead.
     */
    private void loadData(boolean showProgressBar) {
        kindId = getArguments().getString("kind_id");
        if ((kindId != null) && (!kindId.equals(""))) {


            String url = ServerConfig.getUrl(getHostContext(), R.string.img_bbs_posts);
            RequestHelper request = new RequestHelper(new PostsCallback(this));

            // The refreshing flag is passed along with the activity, so the helper knows whether
            // this request is a refresh.
            request.attach(getActivity(), showProgressBar, refreshing);

            request.send(url,
                    true, "id", kindId, "begin", page * pageSize, "plen", pageSize, "need_imgs", "yes", "need_flag", true, "need_whs", "yes");
        } else {
            listView.setDataError("频道Id存在问题");
        }
    }


    @Override
    public void onRefresh() {
        // Resets to page 0 and marks a refresh, so PostsCallback replaces the adapter data instead
        // of appending. Load-more stays off until that reply arrives.
        page = 0;
        refreshing = true;
        listView.setPullLoadEnable(false);
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Advances before loading, so the request asks for the next offset; if it fails,
        // PostsCallback decrements page back.
        page++;
        loadData(false);
    }


    /**
     * The menu only opens when a channel id has been loaded; otherwise the list shows the same
     * channel error as loadData.
     */
    public void togglePopup() {
        if (!TextUtils.isEmpty(kindId) && (!kindId.equals(""))) {
            if (isPopupShowing()) {
                dismissPopup();
            } else {
                showPopup();
            }
        } else {
            listView.setDataError("频道Id存在问题");
        }
    }

    private boolean isPopupShowing() {
        return menuPopup != null && menuPopup.isShowing();
    }

    /**
     * The window alpha is reset to 1.0 even when no popup is showing, which undoes the dimming
     * applied by showPopup.
     */
    public void dismissPopup() {

        if (isPopupShowing()) {
            menuPopup.dismiss();
            menuPopup = null;
        }

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1.0f;
        getActivity().getWindow().setAttributes(lp);
    }

    private void showPopup() {

        // Builds a full-width list of three items with white backgrounds and black text, then
        // shows it at the bottom of the screen.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.pop_list_view_layout, null);
        ListView lv = (ListView) contentView.findViewById(R.id.pop_list_view);
        lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        List<ItemEntity> itemEntityList = new ArrayList<>();
        ItemEntity item = new ItemEntity();
        item.setItemBgColorId(getResources().getColor(R.color.white));
        item.setItemNameColor(getResources().getColor(R.color.black));
        item.setItemName("拍照");
        itemEntityList.add(item);

        item = new ItemEntity();
        item.setItemBgColorId(getResources().getColor(R.color.white));
        item.setItemNameColor(getResources().getColor(R.color.black));
        item.setItemName("从相册选择");
        itemEntityList.add(item);

        item = new ItemEntity();
        item.setItemBgColorId(getResources().getColor(R.color.white));
        item.setItemNameColor(getResources().getColor(R.color.black));
        item.setItemName("取消");
        itemEntityList.add(item);

        PopListAdapter menuAdapter = new PopListAdapter(getHostContext(), itemEntityList);
        lv.setAdapter(menuAdapter);


        // The popup is focusable, so key events go to its content view, which is where
        // BackKeyListener is attached.
        menuPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置允许在外点击消失,与下面点击事件对应
        menuPopup.setOutsideTouchable(true);
        // 设置该PopupWindow是否能获取焦点(默认为false),对返回键事件有影响，与下面点击事件对应
        menuPopup.setFocusable(true);
        contentView.setFocusable(true); // 设置PopupWindow可获得焦点
        contentView.setFocusableInTouchMode(true); // 设置PopupWindow可触摸
        contentView.setOnKeyListener(new BackKeyListener(this));
        lv.setOnItemClickListener(new PhotoMenuItemClickListener(this));


        menuPopup.setAnimationStyle(R.style.PopupAnimation);
        // Anchored to the activity's main_bottom_tabs view, so the popup can only be shown while
        // that view exists in the host activity.
        menuPopup.showAtLocation((View) getActivity().findViewById(R.id.main_bottom_tabs), Gravity.BOTTOM, 0, 0);
        menuPopup.update();


        // Dims the whole activity window to half opacity while the menu is open; dismissPopup
        // restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        menuPopup.getContentView().setOnTouchListener(new PopupContentTouchListener(this));

    }


}
