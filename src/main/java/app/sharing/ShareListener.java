package app.sharing;

import cn.sharesdk.framework.Platform;

/**
 * Told about a share once the platform reports it complete.
 */
public interface ShareListener {
	void onShareComplete(Platform platform, Platform.ShareParams params);
}
