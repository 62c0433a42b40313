package com.landanor.dakashuo.shadows;

import android.app.sdksandbox.SdkSandboxManager;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setup (robolectric.properties, every run): ActivityThread.performLaunchActivity (the path of LocalActivityManager.startActivity)
 * asks this with the thread's system context, which Robolectric's ActivityThread never creates (null),
 * and Robolectric's package manager does not answer getSdkSandboxPackageName. Same steps as the
 * framework's method, with the sandbox package a device's package manager names.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		if (intent == null) {
			return false;
		}
		if (SdkSandboxManager.ACTION_START_SANDBOXED_ACTIVITY.equals(intent.getAction())) {
			return true;
		}
		String sandboxPackage = "com.android.sdksandbox";
		return sandboxPackage.equals(intent.getPackage())
				|| (intent.getComponent() != null && sandboxPackage.equals(intent.getComponent().getPackageName()));
	}
}
