/*
 * Handler that applies the result of an avatar change, chosen by msg.what: 0 is success, 1 is
 * failure, and 3 shows a round preview of the source bitmap. Any other value is ignored.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.common.Logger;
import app.common.ToastUtil;

import com.landanor.dakashuo.widget.CircularImage;

// 更新用户头像事件处理
class UserInfoAvatarHandler extends Handler {

	final UserInfoActivity activity;

	UserInfoAvatarHandler(UserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			// Both dialogs are null-checked because either field may be null when this message
			// arrives.
			if (activity.uploadDialog != null) {
				activity.uploadDialog.dismiss();
			}
			if (activity.photoDialog != null) {
				activity.photoDialog.dismiss();
			}

			if (activity.avatarBitmap != null) {
				// The new avatar is cut to a round bitmap before display, and result code 32 is
				// set only when that bitmap exists.
				activity.thumbBitmap = CircularImage
						.toRoundBitmap(activity.avatarBitmap);
				activity.iconImage.setImageBitmap(activity.thumbBitmap);
				activity.setResult(32);
			}

			String avatar = String.valueOf(msg.obj);

			ToastUtil.showToast(activity, "修改成功", Toast.LENGTH_SHORT);
			Logger.debug("UserInfoActivity", "the avatar up success");
			break;

		// 修改头像失败
		case 1:
			// Failure closes the same dialogs but leaves the current image unchanged.
			if (activity.uploadDialog != null) {
				activity.uploadDialog.dismiss();
			}
			if (activity.photoDialog != null) {
				activity.photoDialog.dismiss();
			}
			ToastUtil.showToast(activity, "头像更改失败", Toast.LENGTH_SHORT);
			break;

		case 3:
			// Only the image is updated here; no dialog is closed and no toast is shown.
			if (activity.sourceBitmap != null) {
				activity.thumbBitmap = CircularImage
						.toRoundBitmap(activity.sourceBitmap);
				activity.iconImage.setImageBitmap(activity.thumbBitmap);
			}
			break;
		}
	}
}
