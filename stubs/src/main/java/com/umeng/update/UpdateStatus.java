/*
 * Stand-in for the Umeng update SDK's UpdateStatus: the update-check results and the dialog
 * buttons, as the project's listeners compare them (0 = update found, 5/6/7 = dialog buttons).
 */
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
    public static final int Update = 5;
    public static final int Ignore = 6;
    public static final int NotNow = 7;
}
