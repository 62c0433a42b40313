/*
 * Holds the data an expert share is built from (name, title, image URL or path, link and text) in
 * one shared instance filled by setters. It shows the platform picker dialog, then builds and
 * sends a ShareContent for the chosen platform. showShareDialog wires the three buttons to a
 * ShareClickListener, which calls dismissDialog and then shareTo. shareTo reads the current field
 * values, so the setters and one of the setExpert link calls must run before the user picks a
 * platform; shareText carries over between calls.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.chat.ChatManager;
import app.common.Logger;
import app.config.ApiConstants;
import app.sharing.ShareContent;

import com.landanor.dakashuo.R;

import java.util.ArrayList;

public class ShareManager {

	private static final String TAG = "ShareManager";

	public static final String PLATFORM_WECHAT = "Wechat";
	public static final String PLATFORM_WECHAT_MOMENTS = "WechatMoments";
	public static final String PLATFORM_SINA_WEIBO = "SinaWeibo";
	
	private static final int PAGE_TYPE_EXPERT = 1;
	private static final int PAGE_TYPE_USER = 2;

	private static final int SHARE_TYPE_TEXT = 1;
	private static final int SHARE_TYPE_LINK = 2;
	private static final int SHARE_TYPE_IMAGE = 3;
	
	private View.OnClickListener clickListener;
	private static ShareManager instance = null;
	
	/**
	 * Prefix for every link built by buildExpertLink.
	 */
	private final String baseUrl = "http://m.expertshare.example/";
	private static final String EXPERT_PATH = "#/expert/";
	private static final String EXPERT_MEET_PATH = "#/expert-meet-share/";
	private static final String USER_MEET_PATH = "#/user-meet-share/";

	private String extraText = "";
	private String extraInfo = "";
	
	private String expertName = "";
	private String expertTitle = "";
	private String imageUrl = "";
	
	private String imagePath = "";
	private ArrayList<String> bookTitles = new ArrayList<String>();
	
	private String shareText = "";
	private String shareLink = "";
	private boolean shareEnabled = false;

	private String shareTitle;
	private String shareDesc;
	private String shareImage;
	private String shareUrl;
	private String shareTag;

	private int shareType = 0;
	private Dialog dialog;
	private Context context;
	private ShareContent shareContent;

	public ShareManager() {
		clickListener = new ShareClickListener(this);
	}

	/**
	 * Double-checked creation under the ChatManager class lock, so concurrent first calls produce
	 * one instance.
	 */
	public static ShareManager getInstance() {
		if (instance == null) {
			synchronized (ChatManager.class) {
				if (instance == null) {
					instance = new ShareManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Each call builds a new dialog and replaces the field, so dismissDialog closes only the most
	 * recent one.
	 */
	private void showDialog(final Context context) {
		dialog = new Dialog(context, R.style.DialogTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dlgView = inflater.inflate(R.layout.dialog_share, null);
		dialog.setContentView(dlgView);
		Button weixinFriendBtn = (Button) dlgView.findViewById(R.id.dialog_weixin_frient_btn);
		Button weixinMomentBtn = (Button) dlgView.findViewById(R.id.dialog_weixin_moments_btn);
		Button weiboBtn = (Button) dlgView.findViewById(R.id.dialog_sina_weibo_btn);

		weixinFriendBtn.setOnClickListener(clickListener);
		weixinMomentBtn.setOnClickListener(clickListener);
		weiboBtn.setOnClickListener(clickListener);

		Window dlgWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dlgWindow.getAttributes();
		dlgWindow.setGravity(Gravity.CENTER);
		// The integer division happens first: a screen 1080 wide gives 1080/5*4 = 864, and 1082
		// also gives 864.
		params.width = ApiConstants.SCREEN_WIDTH / 5 * 4;
		dlgWindow.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Example: id 42 gives baseUrl followed by expert/42. setExpertPage, setExpertProfile and
	 * setExpertMeet all go through here, so a meet id forms the same expert path.
	 */
	private void buildExpertLink(String expertId) {
		shareLink = baseUrl + "expert/" + expertId;
	}

	public void showShareDialog(Context context) {
		showDialog(context);
	}

	/**
	 * For Wechat this sets a title and replaces shareText. Wechat Moments sets only the title and
	 * sends whatever shareText already holds. Sina Weibo leaves the title empty and builds
	 * shareText with the link appended. Any other platform sends the current shareText with no
	 * title set.
	 */
	public void shareTo(Context context, String platform, boolean showNotification) {
		ShareContent content = new ShareContent();
		if (TextUtils.equals(platform, PLATFORM_WECHAT)) {
			content.setTitle("【专家汇】" + expertName + "正在专家汇分享知识和经验！");
			shareText = expertTitle + expertName + "正在为创业公司提供实战咨询和顾问帮助，推荐来约！大咖相助，创业加速！";
		} else if (TextUtils.equals(platform, PLATFORM_WECHAT_MOMENTS)) {
			content.setTitle("【专家汇】" + expertTitle + expertName + "正在为创业公司提供实战咨询和顾问帮助，推荐来约！大咖相助，创业加速！");
		} else if (TextUtils.equals(platform, PLATFORM_SINA_WEIBO)) {
			shareText = "";
			content.setTitle("");
			shareText = "#专家汇# " + expertTitle + " " + expertName + "，正在为创业公司提供实战咨询和顾问帮助，推荐来约！大咖相助，创业加速！@专家汇官微 ";
			shareText = shareText + shareLink;
		}
		content.setText(shareText);
		Logger.debug(TAG, "will share text:" + shareText);
		
		// Non-Weibo targets take the remote imageUrl only when it starts with http; Weibo takes
		// the local imagePath.
		if (!TextUtils.equals(platform, PLATFORM_SINA_WEIBO)) {
			if (imageUrl.startsWith("http")){
				content.setImage(imageUrl);
			}
		} else {
			content.setImage(imagePath);
		}

		content.setTargetUrl(shareLink);
		Logger.debug(TAG, "set the url:" + shareLink);
		// showNotification is passed to setEnabled, and the platform is set only when one was
		// given.
		content.setEnabled(showNotification);
		if (platform != null) {
			content.setPlatform(platform);
		}
		content.setListener(new ShareCallback(this));
		Logger.debug(TAG, "wiil share ing" + shareLink + "|" + imagePath);
		content.share(context);
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setBookTitles(ArrayList<String> bookTitles) {
		this.bookTitles = bookTitles;
	}

	public void setShareEnabled(boolean enabled) {
		this.shareEnabled = enabled;
	}
	
	public String getImageUrl() {
		return this.imageUrl;
	}
	
	/**
	 * Empty text and the literal "null" map to 0. Any other value must be numeric, or parseInt
	 * throws NumberFormatException.
	 */
	public void setShareType(String shareType) {
		if (TextUtils.isEmpty(shareType) || "null".equals(shareType)) {
			this.shareType = 0;
		} else {
			this.shareType = Integer.parseInt(shareType);
		}
	}
	
	public String getShareText() {
		return this.shareText;
	}
	
	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
	
	/**
	 * Wraps each title in 《》 and joins them: [A, B] gives 《A》《B》, and an empty list gives an empty
	 * string. The list from setBookTitles is used as given, so it must not be null.
	 */
	public String getFormattedBookTitles() {
		int len = bookTitles.size();
		String formattedTitles = "";
		for (int i = 0; i < len; i++) {
			formattedTitles += "《" + bookTitles.get(i) + "》";
		}
		return formattedTitles;
	}
	
	public void setExpertTitle(String expertTitle) {
		this.expertTitle = expertTitle;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setExpertPage(String expertId) {
		buildExpertLink(expertId);
	}

	public void setExpertProfile(String expertId) {
		buildExpertLink(expertId);
	}

	public void setExpertMeet(String meetId) {
		buildExpertLink(meetId);
	}
}
