/*
 * Holds a title and author filter with an enabled flag, plus the BaseResponse result code and
 * message, which are overridden to use this class's level and label fields.
 */
package app.model;

import app.json.BaseResponse;

public class FilterRecord extends BaseResponse {
    int level;
    String label;
    String title;
    String author;
    /**
     * Starts false, so a new filter is disabled until setEnabled(true) is called.
     */
    boolean enabled = false;
    
    public String getAuthor() {
        return this.author;
    }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }
    public void setAuthor(String s) {
        this.author = s;
    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }
    public void setTitle(String s) {
        this.title = s;
    }
    public boolean isEnabled( ) {
        return this.enabled;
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

    public String getTitle() {
        return this.title;
    }
}
