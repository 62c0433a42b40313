/*
 * Click handler for the third find header: it highlights header 2 and shows host tab 1, the
 * ZyActivity page, which was added second.
 */
package com.landanor.dakashuo.fragment;

import android.view.View;

class FindTabThreeListener implements View.OnClickListener {
    final NewMainFindFragment fragment;

    FindTabThreeListener(NewMainFindFragment paramNewMainFindFragment) {
        this.fragment = paramNewMainFindFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.highlightTab(2);
        this.fragment.tabhost.setCurrentTab(1);
    }
}
