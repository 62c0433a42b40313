/*
 * Holds profile metadata as a serializable response object. It covers code, description, links,
 * status, ownership, timing, notes, tags, category, region, source and footer strings, with the
 * BaseResponse result code and message overridden onto level and label. Every value is text, so
 * creation, update and due times are neither parsed nor ordered here. Setters store their argument
 * as given, and getters return null until the matching setter runs.
 */
package app.model;

import app.json.BaseResponse;
import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed value and
 * prevents reading instances serialized before that change.
 */
public class ProfileRecord extends BaseResponse implements Serializable {
    int level;
    String label;
    /**
     * A String field, separate from the int result code held in level.
     */
    String code;
    String description;
    String url;
    String imageUrl;
    String status;
    String owner;
    /**
     * Timing values are plain strings with no format enforced, so comparing them as text only
     * orders them correctly if callers use a sortable format.
     */
    String created;
    String updated;
    String deadline;
    String due;
    String notes;
    String tags;
    String category;
    String region;
    String source;
    /**
     * Exposed only through getFooter and setFooter, and used by no other accessor.
     */
    String footer;

    public String getFooter() {
        return this.footer;
    }

    @Override
    public void setResultCode(int code) {
        this.level = code;
    }
    public void setFooter(String s) {
        this.footer = s;
    }
    public String getNotes() {
        return this.notes;
    }
    public void setNotes(String s) {
        this.notes = s;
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

    public void setTags(String s) {
        this.tags = s;
    }
    public String getTags() {
        return this.tags;
    }

    public void setCategory(String s) {
        this.category = s;
    }
    public String getCategory() {
        return this.category;
    }

    public void setRegion(String s) {
        this.region = s;
    }
    public String getRegion() {
        return this.region;
    }
    public void setSource(String s) {
        this.source = s;
    }
    public String getSource() {
        return this.source;
    }

    public void setDeadline(String s) {
        this.updated = s;
    }

    public String getDeadline() {
        return this.updated;
    }
    
    public void setUpdated(String s) {
        this.deadline = s;
    }
    public String getUpdated() {
        return this.deadline;
    }
    
    public void setDue(String s) {
        this.due = s;
    }
    public String getDue() {
        return this.due;
    }

    public void setCreated(String s) {
        this.created = s;
    }
    public String getCreated() {
        return this.created;
    }

    public void setCode(String s) {
        this.code = s;
    }
    public String getCode() {
        return this.code;
    }

    public void setDescription(String s) {
        this.description = s;
    }
    public String getDescription() {
        return this.description;
    }

    public void setUrl(String s) {
        this.url = s;
    }
    public String getUrl() {
        return this.url;
    }

    public void setImageUrl(String s) {
        this.imageUrl = s;
    }
    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setStatus(String s) {
        this.status = s;
    }
    public String getStatus() {
        return this.status;
    }

    public void setOwner(String s) {
        this.owner = s;
    }
    public String getOwner() {
        return this.owner;
    }
}
