/*
 * Holds one article's code, kind, owner, version, creation and update times, title, description
 * and tag list as a mutable, serializable BaseResponse subclass. Every method simply stores or
 * returns one field, with no validation or conversion.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import app.json.BaseResponse;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and a field change
 * stops copies serialized earlier from being read back.
 */
public class ArticleRecord extends BaseResponse implements Serializable {
    String code;
    String kind;
    String owner;
    /**
     * Starts as the string "0", so getVersion returns "0" rather than null until setVersion
     * replaces it.
     */
    String version = "0";
    String createdAt;
    String updatedAt;
    String description;
    String title;
    ArrayList<String> tags;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this record; it is null
     * until setTags runs.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCode() {
        return code;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKind() {
        return kind;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getVersion() {
        return version;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getOwner() {
        return owner;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
