/*
 * Item click handler for a MainFindFragment list whose onItemClick body is empty, so taps on rows
 * of that list produce no action at all.
 */
package com.landanor.dakashuo.fragment;

import android.view.View;
import android.widget.AdapterView;

class MainFindEmptyItemListener implements AdapterView.OnItemClickListener {
    final MainFindFragment fragment;

    MainFindEmptyItemListener(MainFindFragment paramMainFindFragment) {
        this.fragment = paramMainFindFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int paramInt, long paramLong) {
        // do nothing
    }
}
