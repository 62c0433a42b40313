/*
 * Holds one share's texts, image and target URL and sends them with ShareSDK. share initialises
 * the SDK, looks up the platform by the name set earlier, fills ShareParams and registers a
 * completion listener before calling share, so the listener is in place when the platform reports
 * back.
 */
package app.sharing;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * One share to one ShareSDK platform ("Wechat", "WechatMoments", "SinaWeibo"). ShareManager fills
 * it and calls share(Context).
 */
public class ShareContent {

	private String title;
	private String text;
	// 网络图片的url，或者本地图片路径（微博）
	private String image;
	private String targetUrl;
	// ShareManager passes its showNotification flag here.
	private boolean enabled;
	private String platform;
	private ShareListener listener;

	public ShareContent() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setListener(ShareListener listener) {
		this.listener = listener;
	}

	/**
	 * 分享到设置的平台
	 */
	public void share(Context context) {
		ShareSDK.initSDK(context);
		Platform sharePlatform = ShareSDK.getPlatform(platform);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		// http开头的是网络图片，其它是本地路径
		if (!TextUtils.isEmpty(image)) {
			// Any value starting with http, https included, is sent as an image URL; any other
			// non-empty value is a local file path, and null or empty sets no image.
			if (image.startsWith("http")) {
				params.setImageUrl(image);
			} else {
				params.setImagePath(image);
			}
		}
		params.setUrl(targetUrl);
		// 平台报告分享完成后才告诉listener
		sharePlatform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
				// Only completion reaches the listener, with the same params that were sent;
				// errors and cancellations are dropped, and completion is ignored too when no
				// listener was set.
				if (listener != null) {
					listener.onShareComplete(p, params);
				}
			}

			@Override
			public void onError(Platform p, int action, Throwable t) {
			}

			@Override
			public void onCancel(Platform p, int action) {
			}
		});
		sharePlatform.share(params);
	}
}
