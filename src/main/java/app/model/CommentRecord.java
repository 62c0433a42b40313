/*
 * Holds a single body string alongside the BaseResponse result code and message, which are
 * overridden to use this class's level and label fields. All values stay at their defaults, 0 or
 * null, until set.
 */
package app.model;

import app.json.BaseResponse;

public class CommentRecord extends BaseResponse {
    int level;
    String label;
    String body;
    
    public String getBody() {
        return this.body;
    }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }
    public void setBody(String s) {
        this.body = s;
    }

    @Override
    public int getResultCode() {
        return this.level;
    }

    @Override
    public void setMessage(String s) {
        this.label = s;
    }

    @Override
    public String getMessage() {
        return this.label;
    }
}
