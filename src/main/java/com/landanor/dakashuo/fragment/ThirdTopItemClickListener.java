/*
 * Click listener that, for any tapped view, has the home fragment send its find broadcast with the
 * argument "0".
 */
package com.landanor.dakashuo.fragment;

import android.view.View;

class ThirdTopItemClickListener implements View.OnClickListener {
    final MainHomeFragment fragment;

    ThirdTopItemClickListener(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void onClick(View paramView) {
        // "0" finds all experts.
        this.fragment.sendFindBroadcast("0");
    }
}
