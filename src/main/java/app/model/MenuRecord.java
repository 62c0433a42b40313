/*
 * Has no fields besides level and label, which back the overridden result-code and message
 * accessors of BaseResponse.
 */
package app.model;

import app.json.BaseResponse;

public class MenuRecord extends BaseResponse {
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
