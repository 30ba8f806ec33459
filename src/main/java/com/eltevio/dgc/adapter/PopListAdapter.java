/*
 * Adapter for the popup menu list that turns each ItemEntity into one text row with its name, a
 * left icon and optional text and background colors. Each getView call inflates a new row and
 * ignores convertView.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevio.dgc.entity.ItemEntity;

import ibuger.inzhoushana.R;

import java.util.List;

/**
 * 弹出菜单 Adapter
 */
public class PopListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ItemEntity> items;

    public PopListAdapter(Context context, List<ItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.pop_list_item, parent, false);
        ItemEntity item = items.get(position);
        view.setText(item.getItemName());
        view.setCompoundDrawablesWithIntrinsicBounds(item.getDrawableId(), 0, 0, 0);
        // Zero means unset and keeps the layout's text color, so a color whose int value is 0
        // cannot be applied this way.
        if (item.getItemNameColor() != 0) {
            view.setTextColor(item.getItemNameColor());
        }
        // The value goes straight to setBackgroundColor as a color int; zero leaves the layout's
        // background.
        if (item.getItemBgColorId() != 0) {
            view.setBackgroundColor(item.getItemBgColorId());
        }
        return view;
    }
}
