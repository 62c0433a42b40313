/*
 * Runs an avatar change from image capture to upload. The host activity calls attach, then
 * takePhoto or pickPhoto, and forwards its onActivityResult here. Camera and gallery results both
 * lead to startCrop; the square bitmap it returns is rotated, written as JPEG to tempPath and
 * posted with the stored user token through ImageUtils.uploadFile. UploadHandler receives the
 * outcome, reads progressDialog, avatarBitmap, activity and listener from this object, and calls
 * reset after success. One shared instance holds this state across the calls.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import app.chat.ChatManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AvatarUploader {

	private static final String TAG = "UploadAvatar";
	
	public static final int UPLOAD_MODE_NONE = 0;
	public static final int UPLOAD_MODE_SINGLE = 1;
	public static final int UPLOAD_MODE_CROP = 3;; 

	public static final int REQUEST_CAMERA = 20;
	public static final int REQUEST_GALLERY = 21;
	public static final int REQUEST_CROP = 22;

	private static AvatarUploader instance;
	
	/**
	 * Built in the constructor, so it binds to the looper of the thread that first calls
	 * getInstance, and that thread must have one.
	 */
	private Handler handler;
	
	/**
	 * Set by attach and used as the camera output, the crop output and the JPEG that is uploaded.
	 */
	private String tempPath;
	
	Dialog progressDialog;
	Activity activity;
	Bitmap avatarBitmap;
	
	AvatarUploadListener listener = null;

	File cropFile;

	public static interface AvatarUploadListener {
		void onUploaded();
	}
	
	public AvatarUploader() {
		handler = new UploadHandler(this);
	}

	/**
	 * Double-checked creation under the ChatManager class lock, so concurrent first calls still
	 * yield one instance.
	 */
	public static AvatarUploader getInstance() {
		if (instance == null) {
			synchronized (ChatManager.class) {
				if (instance == null) {
					instance = new AvatarUploader();
				}
			}
		}

		return instance;
	}

	/**
	 * Shows a non-cancelable progress dialog that UploadHandler dismisses. Only the parameter
	 * names are logged, not the token value.
	 */
	private void uploadAvatar(File avatarImgFile) {
		progressDialog = ProgressDialog.show(activity, "", "请稍候...", true, false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PreferenceStore.getString(activity, "hjs_user_token"));
		Logger.debug(TAG, "upload_avatar:" + params.keySet());
		ImageUtils.uploadFile(handler, "http://api1.backend.example/user/changeIcon", params, avatarImgFile);
	}

	/**
	 * UploadHandler calls this after success, once it has used activity and listener. Because
	 * activity is null afterwards, attach must run again before the next capture.
	 */
	final void reset() {
		this.activity = null;
		listener = null;
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
		}
		avatarBitmap = null;
	}

	/**
	 * The activity must forward its results here. resultCode is not consulted, so each branch
	 * decides from the data or the file it finds.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_GALLERY) {
			if (data != null) {
				Uri mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					startCrop(mImageCaptureUri);
				} else {
					ToastUtil.showToast(activity, "获取图片错误", Toast.LENGTH_LONG);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			// openCamera deletes any earlier file at tempPath, so an existing file here means the
			// camera wrote a new image.
			File imageFile = new File(tempPath);
			if (imageFile.exists()) {
				startCrop(Uri.fromFile(imageFile));
			}
		} else if (requestCode == REQUEST_CROP) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// startCrop asked for return-data, so the cropped bitmap arrives in the "data"
					// extra. The rotation is read from the file at tempPath.
					Bitmap rawBitmap = (Bitmap) extras.getParcelable("data");
					File file = new File(tempPath);
					int degree = ImageUtils.readPictureDegree(file.getPath());
					avatarBitmap = ImageUtils.rotateBitmap(degree, rawBitmap);
					file = null;
					// The rotated bitmap overwrites tempPath as JPEG at quality 60. On
					// IOException, file is nulled so no upload starts.
					try {
						file = new File(tempPath);
						if (!file.exists()) {
							file.createNewFile();
						}
						BufferedOutputStream bos = null;
						bos = new BufferedOutputStream(new FileOutputStream(file));
						try {
							avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
							bos.flush();
						} finally {
							bos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						file = null;
					}
					if (file != null) {
						uploadAvatar(file);
					}
				}
			}
		}
	}

	/**
	 * Must run before takePhoto, pickPhoto or startCrop, because they use both activity and
	 * tempPath.
	 */
	public void attach(Activity activity) {
		this.activity = activity;
		tempPath = Environment.getExternalStorageDirectory().getPath() + "/avatarTemp.jpg";
	}

	/**
	 * Requests a 1:1 crop scaled to 100 by 100 and returned inline. The output extra also points
	 * at tempPath, which is created here if missing; a failure to create it is only printed.
	 */
	public void startCrop(Uri mImageCaptureUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mImageCaptureUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		cropFile = new File(tempPath);
		if (!cropFile.exists()) {
			try {
				cropFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Uri outputUri = Uri.fromFile(cropFile);
		intent.putExtra("output", outputUri);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	public void setListener(AvatarUploadListener listener) {
		this.listener = listener;
	}
	
	public void takePhoto() {
		openCamera();
	}

	public void pickPhoto() {
		openGallery();
	}

	/**
	 * The pick result arrives under REQUEST_GALLERY with the image Uri in the intent's data.
	 */
	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("type", "upload_avatar");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * Removes the previous image before the camera writes to tempPath through EXTRA_OUTPUT. The
	 * result comes back under REQUEST_CAMERA.
	 */
	protected void openCamera() {
		File imgFile = new File(tempPath);
		if (imgFile.exists()) {
			imgFile.delete();
		}

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imgUri = Uri.fromFile(new File(tempPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		intent.putExtra("type", "upload_avatar");

		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}
}
