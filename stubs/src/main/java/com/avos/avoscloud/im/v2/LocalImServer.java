/*
 * Stand-in for the LeanCloud IM cloud service, run in-process for the IM stand-ins (AVIMClient,
 * AVIMConversation): it keeps the open clients, the conversations with their members and history,
 * and the messages waiting for closed clients, and delivers messages to the handlers registered
 * with AVIMMessageManager on the main looper. Its state lives as long as the application process:
 * AVOSCloud.initialize with a new application context starts with an empty server.
 */
package com.avos.avoscloud.im.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike the LeanCloud IM cloud service, nothing here goes over the network or outlives the
 * process. Messages reach only clients opened in this same process, through the handlers
 * registered with AVIMMessageManager. Conversations, history and waiting messages are kept only in
 * static memory and are lost when the process ends. The error codes and the conversation and
 * message ids come from local counters and fixed values here, not from a server.
 */
final class LocalImServer {
    private static final int CLIENT_NOT_OPEN = 4101;
    private static final int CONVERSATION_NOT_FOUND = 4401;
    private static final int RECEIPT_BIT = 0x10;

    private static final AtomicLong conversationIds = new AtomicLong();
    private static final AtomicLong messageIds = new AtomicLong();

    private static final class Conv {
        final String id;
        final Set<String> members = new LinkedHashSet<String>();
        final Map<String, Object> attributes = new HashMap<String, Object>();
        /** Ordered by timestamp, then by arrival. */
        final List<AVIMMessage> history = new ArrayList<AVIMMessage>();

        Conv(String id) {
            this.id = id;
        }
    }

    private static final class Delivery {
        final String conversationId;
        final String from;
        final AVIMMessage message;
        final boolean receipt;

        Delivery(String conversationId, String from, AVIMMessage message, boolean receipt) {
            this.conversationId = conversationId;
            this.from = from;
            this.message = message;
            this.receipt = receipt;
        }
    }

    private static final class State {
        final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
        final Set<String> open = new HashSet<String>();
        final Map<String, Conv> conversations = new HashMap<String, Conv>();
        final Map<String, List<Delivery>> waiting = new HashMap<String, List<Delivery>>();
        final Set<String> receipted = new HashSet<String>();
    }

    private static Context owner;
    private static State state;

    private LocalImServer() {
    }

    private static State state() {
        Context context = AVOSCloud.applicationContext();
        if (state == null || owner != context) {
            state = new State();
            owner = context;
        }
        return state;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static AVIMClient clientOf(State s, String id) {
        AVIMClient client = s.clients.get(id);
        if (client == null) {
            client = new AVIMClient(id);
            s.clients.put(id, client);
        }
        return client;
    }

    private static AVIMException notOpen(String id) {
        return new AVIMException(CLIENT_NOT_OPEN, "IM client " + id + " is not open");
    }

    static synchronized AVIMClient client(String id) {
        return clientOf(state(), id);
    }

    static void open(final AVIMClient client, final AVIMClientCallback callback) {
        final State s;
        List<Delivery> pending;
        synchronized (LocalImServer.class) {
            s = state();
            s.open.add(client.getClientId());
            pending = s.waiting.remove(client.getClientId());
        }
        if (callback != null) {
            post(() -> callback.done(client, null));
        }
        if (pending != null) {
            for (Delivery d : pending) {
                postDelivery(s, client.getClientId(), d);
            }
        }
    }

    static void close(final AVIMClient client, final AVIMClientCallback callback) {
        synchronized (LocalImServer.class) {
            state().open.remove(client.getClientId());
        }
        if (callback != null) {
            post(() -> callback.done(client, null));
        }
    }

    static void createConversation(AVIMClient client, List<String> members, Map<String, Object> attributes,
            final AVIMConversationCreatedCallback callback) {
        AVIMConversation created = null;
        AVIMException error = null;
        synchronized (LocalImServer.class) {
            State s = state();
            if (!s.open.contains(client.getClientId())) {
                error = notOpen(client.getClientId());
            } else {
                Conv c = new Conv(String.format("%024x", conversationIds.incrementAndGet()));
                if (members != null) {
                    for (String m : members) {
                        if (m != null) {
                            c.members.add(m);
                        }
                    }
                }
                c.members.add(client.getClientId());
                if (attributes != null) {
                    c.attributes.putAll(attributes);
                }
                s.conversations.put(c.id, c);
                created = new AVIMConversation(client, c.id);
            }
        }
        final AVIMConversation result = created;
        final AVIMException failure = error;
        if (callback != null) {
            post(() -> callback.done(result, failure));
        }
    }

    static synchronized AVIMConversation conversation(AVIMClient client, String id) {
        State s = state();
        Conv c = s.conversations.get(id);
        if (c == null) {
            c = new Conv(id);
            s.conversations.put(id, c);
        }
        c.members.add(client.getClientId());
        return new AVIMConversation(client, id);
    }

    static void send(AVIMClient client, String conversationId, AVIMMessage message, int flag,
            final AVIMConversationCallback callback) {
        final State s;
        AVIMException error = null;
        Map<String, Delivery> now = new LinkedHashMap<String, Delivery>();
        synchronized (LocalImServer.class) {
            s = state();
            String from = client.getClientId();
            Conv c = s.conversations.get(conversationId);
            if (!s.open.contains(from)) {
                error = notOpen(from);
            } else if (c == null) {
                error = new AVIMException(CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
            } else {
                long seq = messageIds.incrementAndGet();
                if (message.getTimestamp() == 0) {
                    message.setTimestamp(System.currentTimeMillis());
                }
                message.stamp(from, conversationId, String.format("m%015x", seq), seq);
                AVIMMessage stored = message.copy();
                int i = c.history.size();
                while (i > 0 && c.history.get(i - 1).getTimestamp() > stored.getTimestamp()) {
                    i--;
                }
                c.history.add(i, stored);
                boolean receipt = (flag & RECEIPT_BIT) != 0;
                for (String member : c.members) {
                    if (member.equals(from)) {
                        continue;
                    }
                    Delivery d = new Delivery(conversationId, from, stored, receipt);
                    if (s.open.contains(member)) {
                        now.put(member, d);
                    } else {
                        waitFor(s, member, d);
                    }
                }
            }
        }
        final AVIMException failure = error;
        if (callback != null) {
            post(() -> callback.done(failure));
        }
        for (Map.Entry<String, Delivery> e : now.entrySet()) {
            postDelivery(s, e.getKey(), e.getValue());
        }
    }

    private static void waitFor(State s, String clientId, Delivery d) {
        List<Delivery> list = s.waiting.get(clientId);
        if (list == null) {
            list = new ArrayList<Delivery>();
            s.waiting.put(clientId, list);
        }
        list.add(d);
    }

    private static void postDelivery(final State s, final String recipientId, final Delivery d) {
        post(() -> deliver(s, recipientId, d));
    }

    /** Runs on the main looper: hands the message to the recipient's handler, then the receipt to the sender's. */
    private static void deliver(State s, String recipientId, Delivery d) {
        AVIMClient recipient;
        AVIMClient sender = null;
        synchronized (LocalImServer.class) {
            if (state() != s) {
                return; // the process this delivery belonged to is gone
            }
            if (!s.open.contains(recipientId)) {
                waitFor(s, recipientId, d);
                return;
            }
            recipient = clientOf(s, recipientId);
            if (d.receipt && s.open.contains(d.from) && s.receipted.add(d.message.getMessageId())) {
                sender = clientOf(s, d.from);
            }
        }
        MessageHandler<AVIMMessage> handler = AVIMMessageManager.handlerFor(d.message);
        if (handler != null) {
            handler.onMessage(d.message.copy(), new AVIMConversation(recipient, d.conversationId), recipient);
        }
        if (sender != null && handler != null) {
            handler.onMessageReceipt(d.message.copy(), new AVIMConversation(sender, d.conversationId), sender);
        }
    }

    /** anchored == false: the newest messages; otherwise those strictly older than (timestamp, id). */
    static void query(AVIMClient client, String conversationId, boolean anchored, String beforeMessageId,
            long beforeTimestamp, int limit, final AVIMMessagesQueryCallback callback) {
        List<AVIMMessage> found = null;
        AVIMException error = null;
        synchronized (LocalImServer.class) {
            State s = state();
            Conv c = s.conversations.get(conversationId);
            if (!s.open.contains(client.getClientId())) {
                error = notOpen(client.getClientId());
            } else if (c == null) {
                error = new AVIMException(CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
            } else {
                long anchorSeq = anchored ? 0 : Long.MAX_VALUE;
                if (anchored && beforeMessageId != null) {
                    for (AVIMMessage m : c.history) {
                        if (beforeMessageId.equals(m.getMessageId())) {
                            anchorSeq = m.seq;
                        }
                    }
                }
                List<AVIMMessage> older = new ArrayList<AVIMMessage>();
                for (AVIMMessage m : c.history) {
                    if (!anchored || m.getTimestamp() < beforeTimestamp
                            || (m.getTimestamp() == beforeTimestamp && m.seq < anchorSeq)) {
                        older.add(m);
                    }
                }
                found = new ArrayList<AVIMMessage>();
                for (int i = Math.max(0, older.size() - Math.max(0, limit)); i < older.size(); i++) {
                    found.add(older.get(i).copy());
                }
            }
        }
        final List<AVIMMessage> result = found;
        final AVIMException failure = error;
        if (callback != null) {
            post(() -> callback.done(result, failure));
        }
    }
}
