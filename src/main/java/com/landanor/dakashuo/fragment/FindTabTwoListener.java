/*
 * Click handler for the second find header: it highlights header 1 and shows host tab 0, the
 * HyActivity page, which was added first.
 */
package com.landanor.dakashuo.fragment;

import android.view.View;

class FindTabTwoListener implements View.OnClickListener {
    final NewMainFindFragment fragment;

    FindTabTwoListener(NewMainFindFragment paramNewMainFindFragment) {
        this.fragment = paramNewMainFindFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.highlightTab(1);
        this.fragment.tabhost.setCurrentTab(0);
    }
}
