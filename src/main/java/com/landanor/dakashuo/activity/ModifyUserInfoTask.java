/*
 * When run, stores the x position of deleteIv, as measured by the activity's getViewX, into
 * touchLeftX.
 */
package com.landanor.dakashuo.activity;

class ModifyUserInfoTask implements Runnable {

    final ModifyUserInfoActivity activity;

    ModifyUserInfoTask(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.touchLeftX = activity.getViewX(activity.deleteIv);

    }

}
