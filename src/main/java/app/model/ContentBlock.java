/*
 * Serializable content holder with body, title, subtitle and summary text plus an enabled flag.
 * Each method just stores or returns one field.
 */
package app.model;

import java.io.Serializable;
import app.json.BaseResponse;

public class ContentBlock extends BaseResponse implements Serializable {
    String body;
    /**
     * Starts true, so a block counts as enabled unless setEnabled(false) is called.
     */
    boolean enabled = true;
    String title;
    String subtitle;
    String summary;

    public void setBody(String body) {
        this.body = body;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Uses get rather than is for the boolean, and returns true by default.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public String getBody() {
        return body;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }
}
