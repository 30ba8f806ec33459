/*
 * Adapter for the picture post list: each row shows a title, an optional mark and an image fetched
 * from the post's URL. The loader has core size 0, at most one thread and an unbounded queue, so
 * images load one at a time. The worker ends after one idle second. Bitmaps are set on the main
 * thread only if the ImageView still carries that URL as its tag, so recycled rows never show
 * another post's picture. setData replaces and addData appends pages, and onScrollStarted drops
 * loads that have not begun.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.dgc.entity.PostEntity;
import com.waychel.tools.utils.LogUtils;

import ibuger.inzhoushana.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 瀑布流帖子 Adapter
 */
public class PostWaterfallAdapter extends BaseAdapter {
    private final Context context;
    private final List<PostEntity> posts = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 图片逐张在后台加载, 等待中的在开始拖动时丢弃 */
    private final ThreadPoolExecutor loader = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Comes from the latest page only; 1 shows the mark on every row, so a later page with another
     * flag changes the mark on all rows.
     */
    private int actFlag;

    public PostWaterfallAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PostEntity> list, int actFlag) {
        posts.clear();
        addData(list, actFlag);
    }

    /**
     * Each call redraws the list and overwrites actFlag for rows already loaded.
     */
    public void addData(List<PostEntity> list, int actFlag) {
        posts.addAll(list);
        this.actFlag = actFlag;
        notifyDataSetChanged();
    }

    /**
     * Only queued tasks are cleared; a load already running still finishes and posts its bitmap.
     */
    public void onScrollStarted() {
        loader.getQueue().clear();
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.post_item, parent, false);
        final PostEntity post = posts.get(position);
        ((TextView) view.findViewById(R.id.post_title)).setText(post.getTitle());
        view.findViewById(R.id.post_mark).setVisibility(actFlag == 1 ? View.VISIBLE : View.GONE);
        // The height set below scales the post's size to the list width. For example, width 720
        // with w 400 and h 300 gives 720 * 300 / 400 = 540 pixels. With no measured width, or w of
        // 0, it falls back to WRAP_CONTENT.
        final ImageView image = (ImageView) view.findViewById(R.id.post_img);
        // 图片未加载时按宽高比占位
        image.getLayoutParams().height = (parent.getWidth() > 0) && (post.getW() > 0)
                ? parent.getWidth() * post.getH() / post.getW() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Skips reloading when this reused row already shows this post's picture; the tag alone is
        // not enough because the drawable stays empty while a load is pending.
        if (post.getImg().equals(image.getTag()) && (image.getDrawable() != null)) {
            return view;
        }
        // Clearing the image and retagging before queueing makes any earlier load for this view
        // drop its result.
        image.setImageDrawable(null);
        image.setTag(post.getImg());
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(post.getImg()).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be changed on the main thread, hence the post through
                    // handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 行已被复用时不再设置
                            if (post.getImg().equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed load is only logged; the row stays empty until getView runs for it
                    // again.
                    LogUtils.error(e.getMessage(), e);
                }
            }
        });
        return view;
    }
}
