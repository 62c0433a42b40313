/*
 * Click handler that starts SearchLessonActivity; the launch goes through the home fragment's host
 * activity rather than the fragment, and no result is requested.
 */
package com.landanor.dakashuo.fragment;

import android.content.Intent;
import android.view.View;

import com.landanor.dakashuo.activity.SearchLessonActivity;

class MainHomeSearchClickListener implements View.OnClickListener {
    final MainHomeFragment fragment;

    MainHomeSearchClickListener(MainHomeFragment paramMainHomeFragment) {
        this.fragment = paramMainHomeFragment;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.fragment.getActivity(),
                SearchLessonActivity.class);
        fragment.getActivity().startActivity(localIntent);
    }
}
