/*
 * Stand-in for the EaseMob SDK's TextMessageBody: a text body. toString() is txt:"<text>", which the
 * project parses.
 */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
