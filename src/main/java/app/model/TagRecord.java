/*
 * Keeps only a result code and message, which its overrides store in level and label, starting at
 * 0 and null.
 */
package app.model;

import app.json.BaseResponse;

public class TagRecord extends BaseResponse {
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
