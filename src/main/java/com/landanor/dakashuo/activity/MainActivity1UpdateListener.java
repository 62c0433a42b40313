/*
 * Receives the update-check result. Status 0 sets MainActivity1.exitOnBack to true and logs a
 * line. Any other status leaves exitOnBack as it was.
 */
package com.landanor.dakashuo.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import app.common.Logger;

class MainActivity1UpdateListener implements UmengUpdateListener {

    final MainActivity1 activity;

    MainActivity1UpdateListener(MainActivity1 activity) {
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
