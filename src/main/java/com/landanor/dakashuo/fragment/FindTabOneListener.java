/*
 * Click handler for the first find header: it highlights header 0 and shows host tab 2, the
 * DkActivity page, which was added third.
 */
package com.landanor.dakashuo.fragment;

import android.view.View;

class FindTabOneListener implements View.OnClickListener {
    final NewMainFindFragment fragment;

    FindTabOneListener(NewMainFindFragment paramNewMainFindFragment) {
        this.fragment = paramNewMainFindFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.highlightTab(0);
        this.fragment.tabhost.setCurrentTab(2);
    }
}
