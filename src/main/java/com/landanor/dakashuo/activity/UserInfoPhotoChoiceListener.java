/*
 * Click listener for the change-photo dialog that routes the camera, album and cancel buttons to
 * openCamera, openGallery or dismissing the dialog.
 */
package com.landanor.dakashuo.activity;

import android.view.View;
import android.widget.Button;

import com.landanor.dakashuo.R;

// 修改头像对话框触发动作
class UserInfoPhotoChoiceListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoPhotoChoiceListener(UserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view is cast to Button, so the listener must only be set on Buttons; any other id
		// does nothing.
		Button button = (Button) v;
		if (button.getId() == R.id.change_photo_camera_btn) {
			activity.openCamera();
		} else if (button.getId() == R.id.change_photo_album_btn) {
			activity.openGallery();
		} else if (button.getId() == R.id.change_photo_cancel_btn) {
			activity.photoDialog.dismiss();
		}
	}

}
