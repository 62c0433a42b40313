/*
 * Stand-in for the EaseMob SDK's EMChat: SDK set-up (init, auto-login and debug switches) and the
 * logged-in check. init with a new application context starts the in-process chat server
 * (EMChatManager) afresh, as a new process would.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext;
    private boolean autoLogin = true;
    private boolean debugMode;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (app != appContext) {
            appContext = app;
            EMChatManager.getInstance().reset();
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser() != null;
    }
}
