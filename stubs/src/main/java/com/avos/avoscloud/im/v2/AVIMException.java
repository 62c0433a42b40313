/*
 * Stand-in for the LeanCloud IM SDK's AVIMException: the error passed to the IM callbacks.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {
    public AVIMException(int code, String message) {
        super(code, message);
    }
}
