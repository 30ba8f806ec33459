/*
 * Home screen that holds a post list fragment and a super link fragment in one container and
 * switches between them by hiding one and showing the other. Both fragments are added once in
 * onCreate, and tab clicks only change visibility and user-visible hints, so each keeps its state.
 * The photo tab opens the post list's popup menu. A second tap on the link tab sends the link page
 * back to its first page. Back goes through the link fragment before the activity handles it.
 */
package com.eltevio.dgc.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.eltevio.dgc.fragment.PostListFragment;
import com.eltevio.dgc.fragment.SuperLinkFragment;

import ibuger.inzhoushana.R;

/**
 * 首页: 图片频道和超级链接两个 tab
 */
public class MainActivity extends Activity {
    private PostListFragment postsFragment;
    private SuperLinkFragment linkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        postsFragment = PostListFragment.newInstance(getString(R.string.posts_kind_id));
        linkFragment = SuperLinkFragment.newInstance(getString(R.string.super_link), "0", "1");
        linkFragment.setTitleCallback(new SuperLinkFragment.TitleCallback() {
            @Override
            public void onTitleChanged(String title) {
                setTitle(title);
            }
        });
        // Both fragments are added and the link one hidden in the same transaction, so the posts
        // tab is what shows first.
        getFragmentManager().beginTransaction().add(R.id.main_content, postsFragment)
                .add(R.id.main_content, linkFragment).hide(linkFragment).commit();
        // hide() does not change the user-visible hint, so it is cleared by hand here, and showTab
        // keeps both hints in step with visibility.
        linkFragment.setUserVisibleHint(false);

        findViewById(R.id.main_tab_posts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(postsFragment, linkFragment);
            }
        });
        findViewById(R.id.main_tab_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postsFragment.togglePopup();
            }
        });
        findViewById(R.id.main_tab_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkFragment.isHidden()) {
                    showTab(linkFragment, postsFragment);
                } else {
                    linkFragment.goBackToFirstPage();
                }
            }
        });
    }

    private void showTab(Fragment shown, Fragment hidden) {
        getFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        shown.setUserVisibleHint(true);
        hidden.setUserVisibleHint(false);
    }

    @Override
    public void onBackPressed() {
        // Runs even while the link tab is hidden; only when the link fragment reports false does
        // the activity handle back itself.
        if (!linkFragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }
}
