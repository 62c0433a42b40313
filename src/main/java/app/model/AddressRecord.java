/*
 * Holds one address entry as a response object. The BaseResponse result code and message are
 * overridden to live in this class's own level and label fields. The other strings are plain
 * getter and setter pairs with no validation, so any of them can be null until it is set.
 */
package app.model;

import app.json.BaseResponse;

public class AddressRecord extends BaseResponse {
    /**
     * Backs setResultCode and getResultCode, and reads as 0 until setResultCode is called.
     */
    int level;
    String label;
    String phone;
    String email;
    String address;
    String nickname;
    String city;
    
    public String getAddress() { return this.address; }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }
    public void setAddress(String s) {
        this.address = s;
    }

    public String getNickname() { return this.nickname; }
    public void setNickname(String s) {
        this.nickname = s;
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
