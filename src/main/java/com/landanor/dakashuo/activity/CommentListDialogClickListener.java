/*
 * Click listener for the comment list's little toast dialog: the go-on button dismisses the
 * dialog, if there is one, and finishes the activity.
 */
package com.landanor.dakashuo.activity;

import android.view.View;
import android.widget.Button;

import com.landanor.dakashuo.R;

class CommentListDialogClickListener implements View.OnClickListener {

	final CommentListActivity activity;

	CommentListDialogClickListener(CommentListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The cast needs the listener to be set only on Buttons; clicks with any other id do
		// nothing.
		Button button = (Button) v;
		int id = button.getId();

		if (id == R.id.dialog_little_toast_go_on_btn) {
			// 关闭对话框
			if (activity.toastDialog != null) {
				activity.toastDialog.dismiss();
			}
			activity.finish();
		}
	}
}
