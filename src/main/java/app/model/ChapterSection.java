/*
 * Same shape as ChapterGroup but with ExtendedRecord items. The result code, message and three
 * page-related strings that BaseResponse's accessors expose are kept in this class's own fields.
 * Each getter returns whatever its matching setter last stored, or null or 0 when unset.
 */
package app.model;

import java.util.ArrayList;
import app.json.BaseResponse;

public class ChapterSection extends BaseResponse {
    String code;
    String label;
    String url;
    ArrayList<ExtendedRecord> items;
    String name;
    int index;

    /**
     * Returns the list reference itself, not a copy, so edits made through it change this section.
     */
    public ArrayList<ExtendedRecord> getItems() {
        return items;
    }

    @Override
    public void setResultCode(int index) {
        this.index = index;
    }

    public void setItems(ArrayList<ExtendedRecord> items) {
        this.items = items;
    }

    /**
     * The code field backs getAllPage and setAllPage, label backs the page pair, and url backs
     * getAll and setAll.
     */
    @Override
    public String getAllPage() {
        return code;
    }

    @Override
    public void setAllPage(String code) {
        this.code = code;
    }

    @Override
    public String getPage() {
        return label;
    }

    @Override
    public void setPage(String label) {
        this.label = label;
    }

    @Override
    public String getAll() {
        return url;
    }

    @Override
    public void setAll(String url) {
        this.url = url;
    }

    @Override
    public int getResultCode() {
        return index;
    }

    @Override
    public void setMessage(String name) {
        this.name = name;
    }

    @Override
    public String getMessage() {
        return name;
    }
}
