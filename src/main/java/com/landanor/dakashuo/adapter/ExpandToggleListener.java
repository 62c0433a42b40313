/*
 * Expands or collapses one ExpertDetailAdapter row when it is tapped. The expanded state is stored
 * on the ContentBlock itself through its enabled flag, so getView can rebuild the same state when
 * a row is recycled.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ContentBlock;

import com.landanor.dakashuo.R;

class ExpandToggleListener implements View.OnClickListener {
    private final ImageView icon;
    private final TextView contentView;
    private final ContentBlock item;

    final ExpertDetailAdapter adapter;

    ExpandToggleListener(ExpertDetailAdapter expertDetailAdapter, ContentBlock item, ImageView icon, TextView contentView) {
        this.adapter = expertDetailAdapter;
        this.item = item;
        this.icon = icon;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View v) {
        // Enabled means expanded. Tapping then shows the subtitle and the open icon and clears the
        // flag, and tapping again shows the body and the close icon.
        if (this.item.getEnabled()) {
            this.icon.setImageResource(R.drawable.expert_detail_open);
            this.contentView.setText(this.item.getSubtitle());
            this.item.setEnabled(false);
        } else {
            this.icon.setImageResource(R.drawable.expert_detail_close);
            this.contentView.setText(this.item.getBody());
            this.item.setEnabled(true);
        }
    }
}
