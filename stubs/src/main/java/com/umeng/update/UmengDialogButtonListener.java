/*
 * Stand-in for the Umeng update SDK's UmengDialogButtonListener: told which button of the update
 * dialog was pressed (UpdateStatus.Update, NotNow or Ignore).
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
