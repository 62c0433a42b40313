/*
 * Holds a title and author pair as a response object. The BaseResponse result code and message are
 * overridden to read and write this class's level and label fields, which stay 0 and null until
 * set.
 */
package app.model;

import app.json.BaseResponse;

public class GroupRecord extends BaseResponse {
    int level;
    String label;
    String title;
    String author;
    public String getTitle() {
        return this.title;
    }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }
    public void setTitle(String s) {
        this.title = s;
    }

    public String getAuthor() {
        return this.author;
    }
    public void setAuthor(String s) {
        this.author = s;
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
