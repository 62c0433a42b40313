/*
 * Handles taps on the home order list: it fetches the tapped Order from the list adapter, opens
 * its expert detail through MainActivity and hides the fragment's menu layout.
 */
package com.landanor.dakashuo.fragment;

import android.view.View;
import android.widget.AdapterView;

import app.model.Order;

import com.landanor.dakashuo.activity.MainActivity;

/**
 * Position is offset by 2, the list's pull header and the home header, with or without ads.
 * Example: tapping position 3 opens item 1. Express orders are ignored.
 */
class MainHomeItemClickListener implements AdapterView.OnItemClickListener {
    final MainHomeFragment fragment;

    MainHomeItemClickListener(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View paramView,
                            int index, long paramLong) {
        Order ment = null;
        // Both branches run identical code, so the ad list only changes which branch runs, never
        // the offset or the action.
        if ((fragment.adList != null) && (fragment.adList.size() != 0)) {
            ment = (Order) this.fragment.listAdapter.getItem(index - 2);
            // The order's getCount value is what MainActivity receives as the expert to open.
            if (!ment.isExpress()) {
                ((MainActivity) fragment.getActivity())
                        .openExpertDetail(ment.getCount());
                // The menu is hidden only when a detail screen opens; an express order leaves it
                // as it was.
                this.fragment.menuLayout.setVisibility(View.GONE);
            }
        } else {
            ment = (Order) this.fragment.listAdapter.getItem(index - 2);
            if (!ment.isExpress()) {
                ((MainActivity) fragment.getActivity())
                        .openExpertDetail(ment.getCount());
                fragment.menuLayout.setVisibility(View.GONE);
            }
        }
    }
}
