/*
 * Stand-in for the EaseMob SDK's EMError: the error codes given to EMCallBack.onError and
 * EMConnectionListener.onDisconnected.
 */
package com.easemob;

public class EMError {
    /** A failure without a more specific code (e.g. sending while nobody is logged in). */
    public static final int GENERAL_ERROR = -1;
    /** Login with an empty user name or password, or with the wrong password. */
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    /** The same account logged in elsewhere. */
    public static final int CONNECTION_CONFLICT = -1014;
    /** The account was removed. */
    public static final int USER_REMOVED = -1023;
}
