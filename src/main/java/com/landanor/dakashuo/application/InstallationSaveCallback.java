/*
 * When a save completes, whether or not an AVException is passed, saves the current AVInstallation
 * again in the background.
 */
package com.landanor.dakashuo.application;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class InstallationSaveCallback extends SaveCallback {
	final HjsApplication application;

	InstallationSaveCallback(HjsApplication application) {
		this.application = application;
	}

	@Override
	public void done(AVException e) {
		AVInstallation.getCurrentInstallation().saveInBackground();
	}
}
