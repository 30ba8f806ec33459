package com.eltevio.dgc.fragment;

import com.google.gson.Gson;
import com.eltevio.dgc.entity.api.PostsCollectionApi;
import com.eltevio.dgc.util.http.RequestCallback;
import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.utils.LogUtils;

/**
 * Whether a result replaces or appends the list depends on the fragment's refreshing flag.
 */
class PostsCallback extends RequestCallback {
    final PostListFragment fragment;

    PostsCallback(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        PostsCollectionApi result = new Gson().fromJson((String) responseInfo.result, PostsCollectionApi.class);
        LogUtils.debug(result.isRet() + (String) responseInfo.result);
        if (result.isRet()) {
            // The first success after a load or refresh replaces the data and clears the flag, so
            // later pages append.
            if (fragment.refreshing) {
                fragment.listView.stopRefresh();
                fragment.refreshing = false;
                fragment.adapter.setData(result.getList(), result.getAct_flag());
            } else {
                fragment.listView.stopLoadMore();
                fragment.adapter.addData(result.getList(), result.getAct_flag());
            }
            // Fewer items than a page marks the end. Load-more stays enabled but shows no more.
            if (result.getList().size() < fragment.pageSize) {
                fragment.listView.setPullLoadEnable(true);
                fragment.listView.setNoMore();
            } else {
                fragment.listView.setPullLoadEnable(true);
            }
        } else {
            fragment.page--;
            fragment.listView.refreshFailed();
            fragment.listView.stopLoadMore();
            fragment.listView.setPullLoadEnable(true);
            fragment.listView.setDataError("" + result.getMsg());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        // Either a refresh or a load-more may be in progress, so both indicators are stopped. The
        // failed page is taken back, so the next load-more asks for it again.
        fragment.page--;
        fragment.listView.refreshFailed();
        fragment.listView.stopLoadMore();
        fragment.listView.setPullLoadEnable(true);
        fragment.listView.setDataError("" + msg);
    }
}
