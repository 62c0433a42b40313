/*
 * Stand-in for the LeanCloud IM SDK's AVIMClient: one IM user of the in-process IM server
 * (LocalImServer). A client must be opened before it can create, use or receive conversations;
 * messages sent to it while closed wait until it opens. Results arrive on the main looper.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.List;
import java.util.Map;

public class AVIMClient {
    private final String clientId;

    AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    /** The same instance for the same id (within one application process). */
    public static AVIMClient getInstance(String clientId) {
        return LocalImServer.client(clientId);
    }

    public String getClientId() {
        return clientId;
    }

    public void open(AVIMClientCallback callback) {
        LocalImServer.open(this, callback);
    }

    public void close(AVIMClientCallback callback) {
        LocalImServer.close(this, callback);
    }

    /** Creates a new conversation whose members are the given ids plus this client. */
    public void createConversation(List<String> members, Map<String, Object> attributes,
            AVIMConversationCreatedCallback callback) {
        LocalImServer.createConversation(this, members, attributes, callback);
    }

    /** The conversation with this id, seen by this client (which joins it if needed). Never null. */
    public AVIMConversation getConversation(String conversationId) {
        return LocalImServer.conversation(this, conversationId);
    }
}
