/*
 * Stand-in for the Umeng update SDK's UmengDialogButtonListener: told which button of the update
 * dialog was pressed. This stand-in never finds an update, so it never shows that dialog.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
