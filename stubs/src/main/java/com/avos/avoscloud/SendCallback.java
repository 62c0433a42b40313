/*
 * Stand-in for the LeanCloud SDK's SendCallback: told when AVPush.sendInBackground finishes;
 * e is null on success.
 */
package com.avos.avoscloud;

public abstract class SendCallback {
    public abstract void done(AVException e);
}
