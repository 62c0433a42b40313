package app.sharing;

import cn.sharesdk.framework.Platform;

/**
 * Told about a share once its params are built, just before they go to the platform.
 */
public interface ShareListener {
	void onShareComplete(Platform platform, Platform.ShareParams params);
}
