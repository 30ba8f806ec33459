// Stand-in for the tools library com.waychel.tools: a header line for pull to refresh and a
// footer line for load more.
package com.waychel.tools.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.waychel.tools.widget.waterfallflow.PLA_AbsListView;

public class XMultiListView extends PLA_AbsListView {
    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean refreshEnable;
    private boolean loadEnable;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    private float downY;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XMultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = line(context);
        footer = line(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
    }

    private static TextView line(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        header.setText(enable ? "下拉刷新" : "");
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        noMore = false;
        footer.setText(enable ? "加载更多" : "");
    }

    public void stopRefresh() {
        refreshing = false;
        setPullRefreshEnable(refreshEnable);
    }

    public void refreshFailed() {
        refreshing = false;
        header.setText("刷新失败");
    }

    public void stopLoadMore() {
        loading = false;
        if (loadEnable && !noMore) {
            footer.setText("加载更多");
        }
    }

    public void setNoMore() {
        noMore = true;
        footer.setText("没有更多了");
    }

    public void setDataError(String msg) {
        footer.setText(msg);
    }

    private void startLoadMore() {
        if (loadEnable && !noMore && !loading) {
            loading = true;
            footer.setText("正在加载");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if ((ev.getAction() == MotionEvent.ACTION_UP) && refreshEnable && !refreshing && (getFirstVisiblePosition() == 0)
                && (ev.getY() - downY > getResources().getDisplayMetrics().density * 80)) {
            refreshing = true;
            header.setText("正在刷新");
            listener.onRefresh();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // 滚动停在列表末尾时加载更多
        if ((scrollState == SCROLL_STATE_IDLE) && (getLastVisiblePosition() == getCount() - 1)) {
            startLoadMore();
        }
    }
}
