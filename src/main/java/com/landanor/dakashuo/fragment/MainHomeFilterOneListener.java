/*
 * Click handler that has the home fragment send its find broadcast with the filter value "1".
 */
package com.landanor.dakashuo.fragment;

import android.view.View;

class MainHomeFilterOneListener implements View.OnClickListener {
    final MainHomeFragment fragment;

    MainHomeFilterOneListener(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.sendFindBroadcast("1");
    }
}
