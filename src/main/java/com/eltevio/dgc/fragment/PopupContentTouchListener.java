package com.eltevio.dgc.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch that reaches the photo menu's content view closes the menu and consumes the event.
 */
class PopupContentTouchListener implements View.OnTouchListener {
    private final PostListFragment fragment;

    PopupContentTouchListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.dismissPopup();
        return true;
    }
}
