/*
 * Stand-in for the LeanCloud IM SDK's AVIMConversationCallback: result of
 * AVIMConversation.sendMessage.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
