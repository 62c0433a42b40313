/*
 * Click handler for the personal fragment's server row, bound in initViews, that starts
 * ServerActivity through the fragment without requesting a result.
 */
package com.landanor.dakashuo.fragment;

import android.content.Intent;
import android.view.View;

import com.landanor.dakashuo.activity.ServerActivity;

class MainPersonalServerClickListener implements View.OnClickListener {
    final MainPersonalFragment fragment;

    MainPersonalServerClickListener(MainPersonalFragment paramMainPersonalFragment) {
        this.fragment = paramMainPersonalFragment;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.fragment.getActivity(),
                ServerActivity.class);
        this.fragment.startActivity(localIntent);
    }
}
