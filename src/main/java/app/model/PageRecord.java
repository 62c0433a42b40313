/*
 * Holds one page entry's text fields: title, summary, notes, tags, region, nickname and contact
 * details. Only the message accessors of BaseResponse are overridden, backed by label. There is no
 * level field, so the result code is whatever BaseResponse itself provides.
 */
package app.model;

import app.json.BaseResponse;

public class PageRecord extends BaseResponse {

    /**
     * Every field starts null and has exactly one setter and one getter, except label, which is
     * reached through the message accessors.
     */
    String address;
    String city;
    String phone;
    String email;
    String label;
    String nickname;
    String title;
    String summary;
    String notes;
    /**
     * Tags are a single string here, not a list, so any splitting into separate tags happens
     * outside this class.
     */
    String tags;
    String region;
    
    public String getRegion() {
        return this.region;
    }
    public void setRegion(String s) {
        this.region = s;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String s) {
        this.title = s;
    }
    /**
     * label is reachable only through setMessage and getMessage; there is no separate label
     * accessor.
     */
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

    public void setNotes(String s) {
        this.notes = s;
    }
    public String getNotes() {
        return this.notes;
    }
    public void setTags(String s) {
        this.tags = s;
    }
    public String getTags() {
        return this.tags;
    }

    public void setNickname(String s) {
        this.nickname = s;
    }
    public String getNickname() {
        return this.nickname;
    }

    public void setAddress(String s) {
        this.address = s;
    }
    public String getAddress() {
        return this.address;
    }
    public void setCity(String s) {
        this.city = s;
    }
    public String getCity() {
        return this.city;
    }

    public void setPhone(String s) {
        this.phone = s;
    }
    public String getPhone() {
        return this.phone;
    }
    public void setEmail(String s) {
        this.email = s;
    }
    public String getEmail() {
        return this.email;
    }
}
