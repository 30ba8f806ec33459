/*
 * Tells the post list's adapter when the user starts a touch scroll of the waterfall list. Other
 * scroll states and scroll positions are ignored.
 */
package com.eltevio.dgc.fragment;

import com.waychel.tools.widget.waterfallflow.PLA_AbsListView;

class ScrollStateListener implements PLA_AbsListView.OnScrollListener {
    private final PostListFragment fragment;

    ScrollStateListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        if (scrollState == PLA_AbsListView.SCROLL_STATE_TOUCH_SCROLL) {
            fragment.adapter.onScrollStarted();
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
