/*
 * Stand-in for the EaseMob SDK's EMConnectionListener: told when the chat connection comes up
 * (after a login) or goes down (with an EMError code).
 */
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
