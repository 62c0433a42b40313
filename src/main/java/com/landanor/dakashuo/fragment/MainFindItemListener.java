/*
 * Item click handler for a MainFindFragment list; onItemClick has an empty body, so row taps are
 * received but never acted on.
 */
package com.landanor.dakashuo.fragment;

import android.view.View;
import android.widget.AdapterView;

class MainFindItemListener implements AdapterView.OnItemClickListener {

    final MainFindFragment fragment;

    MainFindItemListener(MainFindFragment paramMainFindFragment) {
        this.fragment = paramMainFindFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int index, long paramLong) {
    }
}
