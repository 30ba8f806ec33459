/*
 * Handles a tap in the photo menu: it closes the menu first, then picks the action by the tapped
 * item's name. "拍照" starts a camera capture intent and "从相册选择" starts a gallery pick. Any other
 * name, such as cancel, only closes the menu.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.eltevio.dgc.entity.ItemEntity;

/**
 * 拍照菜单: 拍照 / 从相册选择 / 取消
 */
class PhotoMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final PostListFragment fragment;

    PhotoMenuItemClickListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.dismissPopup();
        // Matching is by exact display name, so a renamed item does nothing beyond closing the
        // menu.
        String name = ((ItemEntity) parent.getAdapter().getItem(position)).getItemName();
        if (name.equals("拍照")) {
            fragment.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } else if (name.equals("从相册选择")) {
            fragment.startActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        }
    }
}
