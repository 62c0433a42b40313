/*
 * Scroll listener for the home list that hides the fragment's menu on every scroll-state change,
 * including the return to idle; per-frame scroll position updates are ignored.
 */
package com.landanor.dakashuo.fragment;

import android.widget.AbsListView;

class MainHomeScrollStateListener implements AbsListView.OnScrollListener {
    final MainHomeFragment fragment;

    MainHomeScrollStateListener(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1,
                         int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView,
                                     int paramInt) {
        this.fragment.hideMenu();
    }
}
