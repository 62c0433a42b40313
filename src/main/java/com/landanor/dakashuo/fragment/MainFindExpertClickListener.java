/*
 * Opens ExpertDetailActivity for a tapped row of a MainFindFragment list, passing the name of the
 * row's Item as the "expert_id" extra.
 */
package com.landanor.dakashuo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.model.Item;

import com.landanor.dakashuo.activity.ExpertDetailActivity;

class MainFindExpertClickListener implements AdapterView.OnItemClickListener {

    final MainFindFragment fragment;

    MainFindExpertClickListener(MainFindFragment paramMainFindFragment) {
        this.fragment = paramMainFindFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int index, long paramLong) {
        Intent localIntent = new Intent(fragment.getActivity(),
                ExpertDetailActivity.class);
        // The tapped position goes to the list's own adapter with no header offset, so that
        // adapter's rows must line up with list positions and hold Item objects for the cast to
        // succeed.
        localIntent
                .putExtra(
                        "expert_id",
                        ((Item) ((Adapter) adapterView.getAdapter()).getItem(index)).getName());
        fragment.startActivity(localIntent);
    }
}
