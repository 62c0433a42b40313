/*
 * Scroll listener for MainFindFragment's hot experts list that calls the activity callback's reset
 * once scrolling stops with the last row visible.
 */
package com.landanor.dakashuo.fragment;

import android.widget.AbsListView;

class MainFindScrollListener implements AbsListView.OnScrollListener {
    final MainFindFragment fragment;

    MainFindScrollListener(MainFindFragment paramMainFindFragment) {
        this.fragment = paramMainFindFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int paramInt1, int paramInt2,
                         int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView,
                                     int scrollState) {
        switch (scrollState) {
            case 0:
                // State 0 is SCROLL_STATE_IDLE; the last visible position is compared with count
                // minus 1, so with 20 rows reset fires only when row 19 is on screen.
                if (fragment.hotExpertsList.getLastVisiblePosition() == -1 + fragment.hotExpertsList.getCount())
                    fragment.mActivityCallback.reset();
                fragment.hotExpertsList.getFirstVisiblePosition();
            default:
        }
    }

}
