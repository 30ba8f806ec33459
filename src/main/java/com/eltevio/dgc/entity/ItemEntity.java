/*
 * Plain holder for one popup menu item: name, text color, background color and left drawable id,
 * all filled through setters. The int fields start at 0, which PopListAdapter treats as unset.
 */
package com.eltevio.dgc.entity;

/**
 * 弹出菜单项, 0 为未设置
 */
public class ItemEntity {
    private String itemName;
    private int itemNameColor;
    private int itemBgColorId;
    private int drawableId;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemNameColor() {
        return itemNameColor;
    }

    public void setItemNameColor(int itemNameColor) {
        this.itemNameColor = itemNameColor;
    }

    public int getItemBgColorId() {
        return itemBgColorId;
    }

    public void setItemBgColorId(int itemBgColorId) {
        this.itemBgColorId = itemBgColorId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
