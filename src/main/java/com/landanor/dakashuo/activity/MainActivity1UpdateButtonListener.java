/*
 * Handles update-dialog button clicks by their code. Codes 5, 6 and 7 each log a line and call
 * ActivityStack.finishAllActivities. Any other code is only logged.
 */
package com.landanor.dakashuo.activity;

import com.umeng.update.UmengDialogButtonListener;

import app.common.ActivityStack;
import app.common.Logger;

class MainActivity1UpdateButtonListener implements UmengDialogButtonListener {

    final MainActivity1 activity;

    MainActivity1UpdateButtonListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int button) {
        Logger.debug("MainActivity", "the button :" + button);
        // The labels logged for codes 6 and 7 are :3 and :2, which is not the code order, so match
        // on the code rather than the text.
        switch (button) {
            case 5:
                Logger.debug("MainActivity", "update button :1");
                ActivityStack.getInstance().finishAllActivities();
                break;
            case 6:
                Logger.debug("MainActivity", "update button :3");
                ActivityStack.getInstance().finishAllActivities();
                break;
            case 7:
                Logger.debug("MainActivity", "update button :2");
                ActivityStack.getInstance().finishAllActivities();
                break;

        }
    }
}
