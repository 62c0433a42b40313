/*
 * Only stores a result code and message, routed by its overrides into the level and label fields.
 */
package app.model;

import app.json.BaseResponse;

public class QueueRecord extends BaseResponse {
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
