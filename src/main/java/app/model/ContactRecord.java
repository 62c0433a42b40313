/*
 * Holds one contact's nickname, address, phone and email strings as a response object. The
 * BaseResponse result code and message are overridden to read and write this class's level and
 * label fields. Setters store their input as given, so null or empty values pass through
 * unchanged.
 */
package app.model;

import app.json.BaseResponse;

public class ContactRecord extends BaseResponse {
    int level;
    String label;
    String phone;
    String email;
    String address;
    String nickname;
    
    public String getNickname() { return this.nickname; }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }
    public void setNickname(String s) {
        this.nickname = s;
    }

    public String getAddress() { return this.address; }
    public void setAddress(String s) {
        this.address = s;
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
