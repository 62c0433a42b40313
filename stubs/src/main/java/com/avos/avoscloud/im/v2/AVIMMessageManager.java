/*
 * Stand-in for the LeanCloud IM SDK's AVIMMessageManager: the registry of message handlers. The
 * in-process IM server gives each arriving message to the handler registered for the message's
 * exact class, or else to the default handler.
 */
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMMessageManager {
    private static MessageHandler<?> defaultHandler;
    private static final Map<Class<?>, MessageHandler<?>> handlers = new HashMap<Class<?>, MessageHandler<?>>();

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized <T extends AVIMMessage> void registerMessageHandler(Class<T> messageClass,
            MessageHandler<? super T> handler) {
        handlers.put(messageClass, handler);
    }

    /** The handler for m, or null when none is registered (the message is then dropped). */
    @SuppressWarnings("unchecked")
    static synchronized MessageHandler<AVIMMessage> handlerFor(AVIMMessage m) {
        MessageHandler<?> h = handlers.get(m.getClass());
        if (h == null) {
            h = defaultHandler;
        }
        return (MessageHandler<AVIMMessage>) h;
    }
}
