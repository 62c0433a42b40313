/*
 * BaseResponse subclass that keeps its result code in index and its message in name; until set
 * they read as 0 and null.
 */
package app.model;

import app.json.BaseResponse;

public class RankedItem extends BaseResponse {
    String name;
    int index;

    @Override
    public void setResultCode(int index) {
        this.index = index;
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
