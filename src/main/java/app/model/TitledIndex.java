/*
 * Adds a title string to the result code and message overrides, which are backed by this class's
 * own index and name fields. All three start unset, as null or 0.
 */
package app.model;

import app.json.BaseResponse;

public class TitledIndex extends BaseResponse {
    String title;
    String name;
    int index;

    public String getTitle() {
        return title;
    }

    @Override
    public void setResultCode(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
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
