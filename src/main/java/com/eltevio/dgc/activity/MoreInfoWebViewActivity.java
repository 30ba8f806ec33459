/*
 * Shows a single SuperLinkFragment for the URL passed in the "url" extra, filling the whole
 * content area. Back goes to the fragment first, and the activity finishes only when it reports
 * false.
 */
package com.eltevio.dgc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.eltevio.dgc.fragment.SuperLinkFragment;

/**
 * 在新页面中打开超级链接 (extra "url")
 */
public class MoreInfoWebViewActivity extends Activity {
    private SuperLinkFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = SuperLinkFragment.newInstance(getIntent().getStringExtra("url"), "1", "0");
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (!fragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }
}
