/*
 * Click handler that has the home fragment send its find broadcast with the filter value "2".
 */
package com.landanor.dakashuo.fragment;

import android.view.View;

class MainHomeFilterTwoListener implements View.OnClickListener {
    final MainHomeFragment fragment;

    MainHomeFilterTwoListener(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.sendFindBroadcast("2");
    }
}
