/*
 * Handles avatar upload outcomes for AvatarUploader: message 0 is treated as success and 1 as
 * failure, and anything else is ignored.
 */
package app.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadHandler extends Handler {

	final AvatarUploader uploader;
	
	UploadHandler(AvatarUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (uploader.progressDialog != null) {
				uploader.progressDialog.dismiss();
			}
			// setResult(32) happens only when a cropped bitmap exists, and it must come before
			// reset clears activity.
			if (uploader.avatarBitmap != null) {
				uploader.activity.setResult(32);
			}
			String jsonPath = String.valueOf(msg.obj);
			ToastUtil.showToast(uploader.activity, "修改成功", Toast.LENGTH_SHORT);
			Logger.debug("UploadAvatar", "the avatar up success");

			// The listener must be called before reset, because reset nulls it.
			if (uploader.listener != null) {
				uploader.listener.onUploaded();
			}
			uploader.reset();
			break;
		// Failure does not call reset, so activity, listener and bitmap stay set.
		case 1:
			if (uploader.progressDialog != null) {
				uploader.progressDialog.dismiss();
			}
			ToastUtil.showToast(uploader.activity, "头像更改失败", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
}
