/*
 * Holds document details: title, nickname, city, region and contact strings. It has its own plain
 * level accessors instead of overriding the BaseResponse result-code methods. Only the message
 * accessors are overridden, backed by label.
 */
package app.model;

import app.json.BaseResponse;

public class DocumentRecord extends BaseResponse {
    /**
     * Static and not final, so one value is shared by every instance and any code can change it
     * for all of them.
     */
    public static int  firstCount = 1;
    public static int secondCount = 2;

    String title;
    int level;
    String label;
    String nickname;
    String city;
    String phone;
    String email;
    String address;
    String region;
    
    public String getPhone() { return this.phone; }
    public void setPhone(String s) {
        this.phone = s;
    }
    public String getEmail() {
        return this.email;
    }

    /**
     * setLevel and getLevel are this class's own accessors. The inherited result-code methods live
     * in another package and cannot read or write this package-private field.
     */
    public void setLevel(int flag) {
        this.level = flag;
    }

    @Override
    public void setMessage(String s) { this.label = s; }
    @Override
    public String getMessage() {
        return this.label;
    }

    public void setAddress(String s) { this.address = s; }
    public String getAddress() {
        return this.address;
    }

    public void setRegion(String s) { this.region = s; }
    public String getRegion() {
        return this.region;
    }

    public void setCity(String s) {
        this.city = s;
    }
    public String getCity() {
        return this.city;
    }

    public void setNickname(String s) {
        this.nickname = s;
    }
    public int getLevel() {
        return this.level;
    }

    public void setTitle(String s) {
        this.title = s;
    }
    public void setEmail(String s) { this.email = s;  }
    public String getNickname() {
        return this.nickname;
    }

    public String getTitle() {
        return this.title;
    }
}
