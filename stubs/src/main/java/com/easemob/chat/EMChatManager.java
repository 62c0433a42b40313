/*
 * Stand-in for the EaseMob SDK's EMChatManager: an in-process customer-service chat server.
 * login creates the account on first use and checks its password afterwards; each logged-in user
 * has one EMConversation per peer; sendMessage stores the message there; event and connection
 * listeners are told about new messages and connections. Callbacks run on the calling thread.
 * Test hook: receiveText(from, text) delivers an incoming text message from a peer.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private static final class Subscription {
        final EMEventListener listener;
        final List<EMNotifierEvent.Event> events;

        Subscription(EMEventListener listener, EMNotifierEvent.Event[] events) {
            this.listener = listener;
            this.events = events == null ? null : Arrays.asList(events);
        }

        boolean wants(EMNotifierEvent.Event e) {
            return events == null || events.isEmpty() || events.contains(e);
        }
    }

    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, String> passwords = new HashMap<String, String>();
    /** user -> (peer -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final List<Subscription> eventListeners = new CopyOnWriteArrayList<Subscription>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void login(String username, String password, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            if (username == null || username.length() == 0 || password == null || password.length() == 0) {
                ok = false;
            } else {
                String known = passwords.get(username);
                if (known == null) {
                    passwords.put(username, password);
                    known = password;
                }
                ok = known.equals(password);
                if (ok) {
                    currentUser = username;
                }
            }
        }
        if (!ok) {
            if (callback != null) {
                callback.onError(EMError.INVALID_PASSWORD_USERNAME, "invalid user name or password");
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener l : connectionListeners) {
            l.onConnected();
        }
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user's conversation with this peer (the same object each time). */
    public synchronized EMConversation getConversation(String username) {
        String owner = currentUser == null ? "" : currentUser;
        Map<String, EMConversation> mine = conversations.get(owner);
        if (mine == null) {
            mine = new HashMap<String, EMConversation>();
            conversations.put(owner, mine);
        }
        EMConversation c = mine.get(username);
        if (c == null) {
            c = new EMConversation();
            mine.put(username, c);
        }
        return c;
    }

    /** Stores the message in the conversation with its receiver (once, even if already added). */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        EMConversation conversation = null;
        synchronized (this) {
            if (currentUser != null && message.getTo() != null) {
                message.from = currentUser;
                conversation = getConversation(message.getTo());
            }
        }
        if (conversation == null) {
            if (callback != null) {
                callback.onError(EMError.GENERAL_ERROR,
                        currentUser == null ? "not logged in" : "message has no receiver");
            }
            return;
        }
        conversation.addMessage(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.add(new Subscription(listener, events));
    }

    public void unregisterEventListener(EMEventListener listener) {
        for (Subscription s : eventListeners) {
            if (s.listener.equals(listener)) {
                eventListeners.remove(s);
            }
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * Test hook, acting as the peer: the text message {@code text} arrives from {@code from} for the
     * logged-in user. It is added, unread, to the conversation with {@code from}, and the listeners
     * registered for EventNewMessage get it (on the calling thread).
     *
     * @throws IllegalStateException when nobody is logged in
     */
    public EMMessage receiveText(String from, String text) {
        EMMessage message;
        EMConversation conversation;
        synchronized (this) {
            if (currentUser == null) {
                throw new IllegalStateException("no EaseMob user is logged in");
            }
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT, from, currentUser);
            message.addBody(new TextMessageBody(text));
            conversation = getConversation(from);
        }
        conversation.addMessage(message);
        EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
        for (Subscription s : eventListeners) {
            if (s.wants(EMNotifierEvent.Event.EventNewMessage)) {
                s.listener.onEvent(event);
            }
        }
        return message;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    /** A new application process: no accounts, user, conversations or listeners (options are kept). */
    synchronized void reset() {
        passwords.clear();
        conversations.clear();
        eventListeners.clear();
        connectionListeners.clear();
        currentUser = null;
    }
}
