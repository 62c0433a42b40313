/*
 * Holds title, author and summary strings as a response object, with the BaseResponse result code
 * and message overridden to use this class's level and label fields. Each setter stores its
 * argument unchanged, so getters return null until the matching setter runs.
 */
package app.model;

import app.json.BaseResponse;

public class OrderRecord extends BaseResponse {
    int level;
    String label;
    String title;
    String author;
    String summary;
    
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
    public void setSummary(String s) {
        this.summary = s;
    }
    public String getSummary() {
        return this.summary;
    }
}
