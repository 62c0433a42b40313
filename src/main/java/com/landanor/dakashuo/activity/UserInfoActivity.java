/*
 * Shows and edits the signed-in user's profile, including avatar upload and logout. onCreate sets
 * the temp avatar path, binds views and listeners, and requests the profile only when the
 * from_personal extra is "yes". All network answers arrive in onResult, which acts on their type.
 * A ProfileRecord fills the screen and ShareState. A TagRecord reports a changeInfo failure. A
 * Mark from logout clears the stored session and finishes with result 17. A new avatar goes
 * through camera or gallery, then the crop screen, then JPEG compression into the temp file, and
 * is uploaded through ImageUtils, which reports back to handler h. Edit screens start with request
 * code 33. A result code of 34 from them reloads the profile.
 */
package com.landanor.dakashuo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVInstallation;
import com.landanor.dakashuo.R;
import com.landanor.dakashuo.application.HjsApplication;
import app.chat.ChatManager;
import app.common.AsyncImageLoader;
import app.common.BadgeUtil;
import app.common.ImageUtils;
import app.common.Logger;
import app.common.PreferenceStore;
import app.common.ToastUtil;
import app.config.ApiConstants;
import app.json.HttpClient;
import app.json.ResponseCallback;
import app.model.Mark;
import app.model.ProfileRecord;
import app.model.TagRecord;
import app.parser.ExpertDetailParser;
import app.parser.SimpleResultParser;
import app.parser.StatusParser3;
import app.state.ShareState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/***
 * 我-个人信息页
 */
@SuppressLint("ResourceAsColor")
public class UserInfoActivity extends BaseActivity implements OnClickListener, ResponseCallback {

	private static final String TAG = "UserInfoActivity";

	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	public static final int REQUEST_CAMERA = 0x14;
	public static final int REQUEST_PICK_IMAGE = 0x15;
	public static final int REQUEST_CROP = 0x16;

	/**
	 * Type codes for changeInfo: 1 sends "name", 3 sends "gender" and the literal 2 sends
	 * "access". Any other value sends no type field.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_NAME = 1;
	public static final int TYPE_GENDER = 3;

	private ImageView backImage;
	private TextView titleText;
	private LinearLayout iconLayout, nameLayout, phoneLayout, sexLayout, passwordLayout, meetSetLayout, jobLayout, companyLayout;
	private RelativeLayout introLayout;
	private TextView introText, companyText, jobText;
	ImageView iconImage;
	private TextView nameText, sexText, phoneText, passwordText, meetSetText, remindText;

	private Button logoutButton;

	private View progressView;
	private ImageView loadingIcon;

	private ProgressDialog progressDialog;

	private ProfileRecord userInfo;
	private ImageView modifyIconImage, modifyNameImage, modifyPhoneImage, modifyPasswordImage;
	private View nameRow, meetSetRow;

	Dialog photoDialog;

	Bitmap thumbBitmap, avatarBitmap;
	String avatarTempPath;
	Bitmap sourceBitmap;
	File avatarTempFile;
	Dialog uploadDialog;

	/**
	 * Stays true until a ProfileRecord with result code 0 has filled the screen.
	 */
	boolean infoPending = true;

	/**
	 * Receives the upload outcome posted by ImageUtils.uploadFile; the handler holds this
	 * activity.
	 */
	private Handler h = new UserInfoAvatarHandler(this);

	/**
	 * One listener is shared by the camera, album and cancel buttons of the photo dialog.
	 */
	private OnClickListener dialogClickListener = new UserInfoPhotoChoiceListener(this);

	/**
	 * Shows a progress dialog that cannot be cancelled; dismissProgress in onResult closes it.
	 * Example: type 3 and info "1" send type=gender and info=1. The answer is parsed by
	 * StatusParser3.
	 */
	private void changeInfo(int type, String info) {
		progressDialog = ProgressDialog.show(this, "", "请稍候", true, false);
		String token = PreferenceStore.getString(this, "hjs_user_token");
		HashMap<String, String> map = new HashMap<String, String>();
		if (type == TYPE_NAME) {
			map.put("type", "name");
		} else if (type == 2) {
			map.put("type", "access");
		} else if (type == TYPE_GENDER) {
			map.put("type", "gender");
		}
		map.put("info", info);
		map.put("token", token);
		HttpClient.getInstance().request(requestQueue, this, "/user/changeInfo", map, new StatusParser3());
	}

	/**
	 * Uses uploadDialog rather than progressDialog, so dismissProgress does not close it. The
	 * upload answer goes to handler h, not onResult. Only the parameter keys are logged, so the
	 * token value is not written to the log.
	 */
	private void uploadAvatar(File file) {
		uploadDialog = ProgressDialog.show(this, "", "请稍候...", true, false);
		String token = PreferenceStore.getString(getApplicationContext(), "hjs_user_token");
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		Logger.debug(TAG, "upload_avatar:" + params.keySet());
		ImageUtils.uploadFile(h, "https://api1.example/user/changeIcon", params, file);
	}

	/**
	 * Needs a loaded userInfo, which travels to the edit screen with str naming the field. Without
	 * it, the user sees a network-error toast.
	 */
	private void openModifyInfo(String str) {
		if (userInfo != null) {
			Intent intent = new Intent(this, ModifyUserInfoActivity.class);
			intent.putExtra("user_info_data", userInfo);
			intent.putExtra("set_str", str);
			startActivityForResult(intent, 33);
		} else {
			ToastUtil.showToast(UserInfoActivity.this, "网络异常", Toast.LENGTH_SHORT);
		}
	}

	private void loadAvatar(String url) {
		AsyncImageLoader.display(iconImage, url, R.drawable.main_personal_unlogin, true, false);
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.top_bar_back_iv);
		titleText = (TextView) findViewById(R.id.top_bar_txt_tv);
		iconImage = (ImageView) findViewById(R.id.user_info_icon_iv);
		modifyIconImage = (ImageView) findViewById(R.id.user_info_modify_icon_iv);
		nameText = (TextView) findViewById(R.id.user_info_real_name_et);
		modifyNameImage = (ImageView) findViewById(R.id.user_info_modify_name_iv);
		phoneText = (TextView) findViewById(R.id.user_info_phone_et);
		modifyPhoneImage = (ImageView) findViewById(R.id.user_info_modify_phone_iv);
		sexText = (TextView) findViewById(R.id.user_info_sex_tv);
		passwordText = (TextView) findViewById(R.id.user_info_password_et);
		modifyPasswordImage = (ImageView) findViewById(R.id.user_info_modify_password_iv);
		meetSetText = (TextView) findViewById(R.id.user_info_meet_set_tv);
		logoutButton = (Button) findViewById(R.id.user_info_log_out_btn);

		nameRow = findViewById(R.id.user_info_name_ll);
		modifyIconImage = (ImageView) findViewById(R.id.user_info_modify_icon_iv);
		meetSetRow = findViewById(R.id.user_info_meet_set_ll);
		progressView = findViewById(R.id.progress_dialog_cus);

		iconLayout = (LinearLayout) findViewById(R.id.user_info_user_icon_ll);
		nameLayout = (LinearLayout) findViewById(R.id.user_info_name_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.user_info_user_phone_ll);
		sexLayout = (LinearLayout) findViewById(R.id.user_info_user_sex_ll);
		passwordLayout = (LinearLayout) findViewById(R.id.user_info_user_password_ll);
		meetSetLayout = (LinearLayout) findViewById(R.id.user_info_meet_set_ll);
		introLayout = (RelativeLayout) findViewById(R.id.user_info_user_introduction_ll);
		companyLayout = (LinearLayout) findViewById(R.id.user_info_user_company_ll);
		jobLayout = (LinearLayout) findViewById(R.id.user_info_user_job_ll);

		introText = (TextView) findViewById(R.id.user_info_intro_tv);
		companyText = (TextView) findViewById(R.id.user_info_company_tv);
		jobText = (TextView) findViewById(R.id.user_info_job_tv);
		remindText = (TextView) findViewById(R.id.little_all_remind_tv);
	}

	/**
	 * The remind line is hidden when USER_REGISTER_REMIND is null or empty; otherwise it shows
	 * that text.
	 */
	private void setListeners() {
		iconLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		meetSetLayout.setOnClickListener(this);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		titleText.setText("个人资料");
		iconImage.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		if (TextUtils.isEmpty(ApiConstants.USER_REGISTER_REMIND)) {
			remindText.setVisibility(View.GONE);
		} else {
			remindText.setText(ApiConstants.USER_REGISTER_REMIND);
		}
	}

	/**
	 * Builds a new dialog on each call, anchored to the bottom of the window; a tap outside closes
	 * it.
	 */
	private void showPhotoDialog() {
		photoDialog = new Dialog(this, R.style.DialogTheme);
		photoDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams layoutParams = photoDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		photoDialog.getWindow().setAttributes(layoutParams);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_photo, null);
		Button cameraButton = (Button) view.findViewById(R.id.change_photo_camera_btn);
		Button albumButton = (Button) view.findViewById(R.id.change_photo_album_btn);
		Button cancelButton = (Button) view.findViewById(R.id.change_photo_cancel_btn);

		cameraButton.setOnClickListener(dialogClickListener);
		albumButton.setOnClickListener(dialogClickListener);
		cancelButton.setOnClickListener(dialogClickListener);

		photoDialog.setContentView(view);
		photoDialog.setCanceledOnTouchOutside(true);

		photoDialog.show();
	}

	/**
	 * progressDialog is null until changeInfo runs, hence the check; progressView is hidden in
	 * every case.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressView.setVisibility(View.GONE);
	}

	/**
	 * ExpertDetailParser turns the answer into the ProfileRecord that onResult uses to fill the
	 * screen.
	 */
	private void loadUserInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		String token = PreferenceStore.getString(this, "hjs_user_token");
		String uid = PreferenceStore.getString(this, "hjs_user_uid");
		params.put("token", token);
		params.put("uid", uid);
		HttpClient.getInstance().request(requestQueue, this, "/user/info", params, new ExpertDetailParser());
	}

	/**
	 * Sends the token and the push installation id. SimpleResultParser yields the Mark that makes
	 * onResult clear the local session.
	 */
	private void logout() {
		HashMap<String, String> params = new HashMap<>();
		String token = PreferenceStore.getString(this, "hjs_user_token");
		params.put("token", token);
		String installation = AVInstallation.getCurrentInstallation().getInstallationId();
		params.put("push_device_id", installation);
		HttpClient.getInstance().request(requestQueue, this, "/user/logout", params, new SimpleResultParser());
	}

	/***
	 * 其它异常时用户关闭对话框
	 */
	private void dismissPhotoDialog() {
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
	}

	/**
	 * Asks for a 1:1 crop of 100 by 100 pixels. return-data makes the bitmap come back in the
	 * "data" extra, which the REQUEST_CROP branch reads. The temp file is created if missing
	 * because it is also passed as the output target.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		avatarTempFile = new File(avatarTempPath);
		if (!avatarTempFile.exists()) {
			try {
				avatarTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarTempFile));

		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	public void onResult(Object obj) {
		// Every answer closes the progress indicators first, including failures and logout.
		dismissProgress();
		if (obj instanceof ProfileRecord) {
			ProfileRecord record = (ProfileRecord) obj;
			if (record.getResultCode() == 0) {
				userInfo = record;

				// The value of getUrl serves both as the share title and as the avatar address.
				ShareState.shareTitle = record.getUrl();
				ShareState.shareDesc = record.getDescription();
				// An owner of "0" sets shareSuccess false and also hides the appointment-settings
				// row below. Any other owner, null included, sets it true.
				if (TextUtils.equals(record.getOwner(), "0")) {
					ShareState.shareSuccess = false;
				} else {
					ShareState.shareSuccess = true;
				}
				loadAvatar(record.getUrl());
				nameText.setText(record.getDescription());
				String phoneString = record.getStatus();
				if (!TextUtils.isEmpty(phoneString)) {
					phoneText.setText(ImageUtils.maskPhone(phoneString));
				}
				String gender = record.getImageUrl();
				// Gender "1" shows 女 and "2" shows 男; any other value leaves the current text.
				if (TextUtils.equals(gender, "1")) {
					sexText.setText("女");
				} else if (TextUtils.equals(gender, "2")) {
					sexText.setText("男");
				}
				// 如果是普通用户则隐藏此部分，如果是专家则显示此部分
				if (TextUtils.equals(record.getOwner(), "0")) {
					meetSetRow.setVisibility(View.GONE);
				}
				String footer = record.getFooter();
				String source = record.getSource();
				// Flags footer and source pick the label. Both "1" shows both options, only footer
				// shows single consultation, only source shows long-term guidance, and neither
				// shows paused. Example: footer "1" with source "0" gives "单次请教 ".
				if (!TextUtils.isEmpty(footer) && !TextUtils.isEmpty(source) && footer.equals("1")
						&& source.equals("1")) {
					meetSetText.setText("单次请教   长期指导");
				} else if (!TextUtils.isEmpty(footer) && footer.equals("1")) {
					meetSetText.setText("单次请教 ");
				} else if (!TextUtils.isEmpty(source) && source.equals("1")) {
					meetSetText.setText("长期指导");
				} else {
					meetSetText.setText("暂停预约");
				}
				introText.setText(record.getDeadline());
				companyText.setText(record.getUpdated());
				jobText.setText(record.getDue());
				infoPending = false;
			} else {
				Toast.makeText(this, record.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (obj instanceof TagRecord) {
			TagRecord record = (TagRecord) obj;
			// A TagRecord shows its message only when the result code is non-zero; success changes
			// nothing on screen.
			if (record.getResultCode() != 0) {
				Toast.makeText(this, record.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else if (obj instanceof Mark) {
			Mark mark = (Mark) obj;
			// The Mark's result code is not checked. Any Mark resets share state, logs out of
			// chat, blanks the stored token, uid and icon, sets result 17, finishes and zeroes the
			// badge.
			ShareState.reset();
			ChatManager.getInstance().logout();
			PreferenceStore.putInt2(this, "is_user_open_notification", 1);
			PreferenceStore.putString2(this, "hjs_user_token", "");
			PreferenceStore.putString2(this, "hjs_user_uid", "");
			PreferenceStore.putString2(this, "icon", "");
			app.common.ChatManager.getInstance().logout2(HjsApplication.getInstance());
			setResult(17);
			this.finish();
			BadgeUtil.setBadgeCount(this, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK_IMAGE) {
			// Null data closes the photo dialog. Data with no URI shows a toast instead.
			if (data == null) {
				dismissPhotoDialog();
			} else {
				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri);
				} else {
					ToastUtil.showToast(getApplicationContext(), "获取图片错误", Toast.LENGTH_LONG);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			// The camera writes to the temp path given in openCamera, so a missing file means
			// there is no new photo.
			File file = new File(avatarTempPath);
			if (!file.exists()) {
				dismissPhotoDialog();
			} else {
				Uri uri = Uri.fromFile(file);
				cropImage(uri);
			}

		} else if (requestCode == REQUEST_CROP) {
			if (data == null) {// 用户未选择任何图片
				dismissPhotoDialog();
			} else {
				Bundle extras = data.getExtras();
				if (null != extras) {
					// The cropped bitmap from the "data" extra is rotated by the angle
					// ImageUtils.readDegree returns for the temp file.
					Bitmap tempBitmap = extras.getParcelable("data");
					avatarBitmap = ImageUtils.rotateBitmap(ImageUtils.readDegree(new File(avatarTempPath).getPath()),
							tempBitmap);
					File avatarFile = null;
					try {
						avatarFile = new File(avatarTempPath);
						if (!avatarFile.exists()) {
							avatarFile.createNewFile();
						}
						BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(avatarFile));
						try {
							// Quality 60 JPEG overwrites the temp file, and finally closes the
							// stream. An IOException sets avatarFile to null, which skips the
							// upload.
							avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
							stream.flush();
						} finally {
							stream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						avatarFile = null;
					}
					if (null != avatarFile) {
						uploadAvatar(avatarFile);
					}
				}
			}
		} else if (resultCode == 34) {
			loadUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; both the icon row and the icon image open the photo
		// dialog.
		if (v == nameLayout) {
			openModifyInfo("name");
		} else if (v == phoneLayout) {
			Intent intent = new Intent(this, ModifyPhoneActivity.class);
			startActivityForResult(intent, 33);
		} else if (v == passwordLayout) {
			startActivityForResult(new Intent(this, ModifyPassActivity.class), 33);
		} else if (v == logoutButton) {
			logout();
		} else if (v == backImage) {
			this.finish();
		} else if (v == iconLayout || v == iconImage) {
			showPhotoDialog();
		} else if (v == sexLayout) {
			openModifyInfo("sex");
		} else if (v == meetSetLayout) {
			openModifyInfo("meet_set");
		} else if (v == introLayout) {
			// The introduction screen receives the getDeadline value as its current text and needs
			// a loaded userInfo.
			if (userInfo != null) {
				Intent intent = new Intent(this, UserIntroductioinActivity.class);
				intent.putExtra("intro_str", userInfo.getDeadline());
				startActivityForResult(intent, 33);
			} else {
				ToastUtil.showToast(UserInfoActivity.this, "网络异常", Toast.LENGTH_SHORT);
			}
		} else if (v == companyLayout) {
			openModifyInfo("company");
		} else if (v == jobLayout) {
			openModifyInfo("job");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// The camera, crop and upload steps all share this single temp file path.
		avatarTempPath = Environment.getExternalStorageDirectory().getPath() + "/avatarTemp.jpg";
		initViews();
		setListeners();
		String from = getIntent().getStringExtra("from_personal");
		if (TextUtils.equals(from, "yes")) {
			loadUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases any bitmaps held so their memory is freed when the screen closes.
		if (null != sourceBitmap) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if (null != avatarBitmap) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		if (null != thumbBitmap) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("SdCardPath")
	protected void openCamera() {
		// Deleting the old photo first makes the REQUEST_CAMERA existence check reflect only a new
		// capture.
		File avatarTempFile = new File(avatarTempPath);
		if (avatarTempFile.exists()) {
			avatarTempFile.delete();
		}
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarTempPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg
		// 、image/png等的类型"
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

}
