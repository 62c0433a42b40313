/*
 * Stand-in for the LeanCloud IM SDK's AVIMTypedMessage: the typed-message subclass of AVIMMessage
 * (routed to the handler registered for its class). getFrom() is never null.
 */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
    public AVIMTypedMessage() {
    }
}
