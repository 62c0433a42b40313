/*
 * Adds nothing but overrides of the BaseResponse result code and message, kept in level and label.
 */
package app.model;

import app.json.BaseResponse;

public class ShelfRecord extends BaseResponse {
    int level;
    String label;

    @Override
    public void setResultCode(int code) {
        this.level = code;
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
