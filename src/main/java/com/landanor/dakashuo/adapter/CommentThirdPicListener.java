/*
 * Click handler for a comment's third picture: opens the picture detail screen with index 3 and
 * the comment that was bound when the listener was set.
 */
package com.landanor.dakashuo.adapter;

import android.view.View;

import app.model.FieldSpec;

class CommentThirdPicListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    private final FieldSpec comment;

    CommentThirdPicListener(CommentListAdapter commentListAdapter,
            FieldSpec comment) {
        adapter = commentListAdapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.openPicDetail(3, comment);
    }
}
