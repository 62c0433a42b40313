/*
 * Click handler for the three share dialog buttons. Each closes the dialog and calls
 * ShareManager.shareTo with the matching platform. The two Wechat targets first need the package
 * checked here to be installed and show an install prompt otherwise, while the Weibo button shares
 * without a check.
 */
package app.share;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.common.ImageUtils;
import app.common.ToastUtil;

import com.landanor.dakashuo.R;

class ShareClickListener implements View.OnClickListener {

	final ShareManager shareManager;
	
	ShareClickListener(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	@Override
	public void onClick(View v) {
		Button btn = (Button) v;
		// Checked on every click before the button is identified, so it reflects the current
		// install state.
		boolean isWinxinInstalled = ImageUtils.isPackageInstalled(btn.getContext(), "com.tencent.mm"); 
		if (btn.getId() == R.id.dialog_weixin_frient_btn) {
			shareManager.dismissDialog();
			if (isWinxinInstalled) {
				shareManager.shareTo(v.getContext(), ShareManager.PLATFORM_WECHAT, true);
			} else {
				ToastUtil.showToast(btn.getContext(), "请安装微信", Toast.LENGTH_SHORT);
			}
		} else if (btn.getId() == R.id.dialog_weixin_moments_btn) {
			shareManager.dismissDialog();
			if (isWinxinInstalled) {
				shareManager.shareTo(v.getContext(), ShareManager.PLATFORM_WECHAT_MOMENTS, true);
			} else {
				ToastUtil.showToast(btn.getContext(), "请安装微信", Toast.LENGTH_SHORT);
			}
		} else if (btn.getId() == R.id.dialog_sina_weibo_btn) {
			shareManager.dismissDialog();
			shareManager.shareTo(v.getContext(), ShareManager.PLATFORM_SINA_WEIBO, true);
		}
	}
}
