/*
 * Holds a title, an author and a list of Account entries as a serializable response object. The
 * fixed serialVersionUID keeps earlier serialized instances readable as long as field changes stay
 * compatible. The entries list is stored and returned by reference, so Java serialization also
 * writes its elements, and each of them must be serializable.
 */
package app.model;

import app.json.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;

public class SessionRecord extends BaseResponse implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    private String title;
    private String author;
    private ArrayList<Account> entries;
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String s) {
        this.title = s;
    }
    public void setEntries(ArrayList<Account> lst) {
        this.entries = lst;
    }

    public String getAuthor() {
        return this.author;
    }
    public void setAuthor(String s) {
        this.author = s;
    }
    public ArrayList<Account> getEntries() {
        return this.entries;
    }
}
