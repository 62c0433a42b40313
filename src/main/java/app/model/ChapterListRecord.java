/*
 * Carries a list of PageRecord entries plus paging values. The result-code, message and paging
 * accessors inherited from BaseResponse are overridden to read and write this class's own fields.
 * The pages list is stored and returned by reference, and is null until setPages runs.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class ChapterListRecord extends BaseResponse {
    int level;
    String label;
    String phone;
    String email;
    String address;
    ArrayList<PageRecord> pages;

    public ArrayList<PageRecord> getPages() {
        return this.pages;
    }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }

    public void setPages(ArrayList<PageRecord> aList) {
        this.pages = aList;
    }

    /**
     * getAllPage and setAllPage use phone, getPage and setPage use email, and getAll and setAll
     * use address, so each pair must stay matched to its field.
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
}
