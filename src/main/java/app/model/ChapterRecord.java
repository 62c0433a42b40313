/*
 * Carries a list of BookRecord entries, plus nickname and city strings. It overrides the same
 * result-code, message and paging accessors as the chapter list record. The list is held by
 * reference: setPages keeps the caller's list and getPages returns it, null until it is set.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class ChapterRecord extends BaseResponse {
    int level;
    String label;
    String phone;
    String email;
    String address;
    String nickname;
    String city;
    /**
     * The element type is BookRecord, and the list is shared with whoever passed it to setPages.
     */
    ArrayList<BookRecord> pages;
    
    public String getNickname() { return this.nickname; }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }
    public void setNickname(String s) {
        this.nickname = s;
    }

    public void setPages(ArrayList<BookRecord> lst) {
        this.pages = lst;
    }

    public String getCity() { return this.city; }
    public void setCity(String s) {
        this.city = s;
    }

    /**
     * getAllPage and setAllPage use phone, getPage and setPage use email, and getAll and setAll
     * use address, so changing a field's role means updating its accessor pair.
     */
    @Override
    public String getAllPage() {
        return this.phone;
    }
    @Override
    public void setAllPage(String s) {
        this.phone = s;
    }

    @Override
    public String getPage() {
        return this.email;
    }
    @Override
    public void setPage(String s) {
        this.email = s;
    }

    @Override
    public String getAll() {
        return this.address;
    }
    @Override
    public void setAll(String s) {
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

    public ArrayList<BookRecord> getPages() {
        return this.pages;
    }
}
