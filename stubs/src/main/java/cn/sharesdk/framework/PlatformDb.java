/*
 * Stand-in for ShareSDK's PlatformDb: the stored authorization of a platform account. Nothing
 * authorizes in this in-process build, so no user id is ever stored.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;

    PlatformDb() {
    }

    public String getUserId() {
        return userId;
    }
}
