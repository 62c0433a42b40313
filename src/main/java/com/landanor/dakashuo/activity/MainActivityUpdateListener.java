/*
 * Receives the update-check result. Status 0 sets MainActivity.exitOnBack to true and logs a line.
 * Any other status leaves exitOnBack as it was.
 */
package com.landanor.dakashuo.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import app.common.Logger;

class MainActivityUpdateListener implements UmengUpdateListener {

    final MainActivity activity;

    MainActivityUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateStatus == 0) {
            activity.exitOnBack = true;
            Logger.debug("MainActivity", "had new version");
        }
    }

}
