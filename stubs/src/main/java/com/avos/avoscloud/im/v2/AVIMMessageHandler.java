/*
 * Stand-in for the LeanCloud IM SDK's AVIMMessageHandler: handler for plain AVIMMessage, registered
 * with AVIMMessageManager.registerDefaultMessageHandler.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler extends MessageHandler<AVIMMessage> {
    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }

    @Override
    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
