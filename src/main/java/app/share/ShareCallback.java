/*
 * Completion callback that ShareManager.shareTo gives to each ShareContent. It keeps a reference
 * to the manager and takes no action on completion.
 */
package app.share;

import app.sharing.ShareListener;

import cn.sharesdk.framework.Platform;

class ShareCallback implements ShareListener {

	final ShareManager shareManager;
	
	ShareCallback(ShareManager shareManager) {
		this.shareManager = shareManager;
	}
	
	@Override
	public void onShareComplete(Platform platform, Platform.ShareParams params) {
	}
}
