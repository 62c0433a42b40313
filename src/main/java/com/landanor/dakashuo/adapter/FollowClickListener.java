/*
 * Handles a tap on an expert row's follow area. It flips that row's entry in the adapter's
 * followStates between "1" and "0", swaps the icon to match and reports the new status and the
 * expert's name to the adapter's OnFollowListener. When ShareState.shareInProgress is false it
 * instead shows a short toast and starts LoginActivity, leaving the state untouched.
 */
package com.landanor.dakashuo.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.model.Roster;
import app.state.ShareState;

import com.landanor.dakashuo.R;
import com.landanor.dakashuo.activity.LoginActivity;

class FollowClickListener implements View.OnClickListener {
    private final ImageView followIcon;
    final ExpertListAdapter2 adapter;
    private final Roster expert;
    private final int position;

    FollowClickListener(ExpertListAdapter2 expertListAdapter2, int position,
			                   ImageView followIcon, Roster expert) {
        this.adapter = expertListAdapter2;
        this.position = position;
        this.followIcon = followIcon;
        this.expert = expert;
    }

    @Override
    public void onClick(View arg0) {
        if (!ShareState.shareInProgress) {
            Toast.makeText(adapter.context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(adapter.context, LoginActivity.class);
            adapter.context.startActivity(i);
        } else {
            // The key is present here because getView seeds it for this position before attaching
            // the listener.
            if (adapter.followStates.get(position + "").equals("1")) {

                followIcon.setImageResource(R.drawable.gzdk);
                adapter.followStates.put(position + "", "0");
                adapter.listener.onFollowChanged("0", expert.getName());

            } else {
                followIcon.setImageResource(R.drawable.focus_clicked);
                adapter.followStates.put(position + "", "1");
                adapter.listener.onFollowChanged("1", expert.getName());
            }
        }
    }
}
