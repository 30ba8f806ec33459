/*
 * Closes the post list's popup menu when the back key reaches the popup's content view, and
 * consumes that key so nothing else handles it.
 */
package com.eltevio.dgc.fragment;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    private final PostListFragment fragment;

    BackKeyListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.dismissPopup();
            consume = true;
        }
        return consume;
    }
}
