/*
 * Getter-only post data; w and h give the picture's size, which the waterfall adapter uses to size
 * the image before it loads.
 */
package com.eltevio.dgc.entity;

/**
 * 图片帖子, img 为图片地址, w 和 h 为其尺寸
 */
public class PostEntity {
    private String title;
    private String img;
    private int w;
    private int h;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
