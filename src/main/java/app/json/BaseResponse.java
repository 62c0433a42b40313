/*
 * Holds the fields common to parsed server replies: a result code, a message and three paging
 * values kept as strings. Parsers fill it through the setters and callers read it back; nothing
 * here validates or converts the values, and the string fields start null.
 */
package app.json;

public class BaseResponse {
    /**
     * Starts at Integer.MAX_VALUE rather than 0, so a reply that never sets a result code can be
     * told apart from one whose code is 0.
     */
    int resultCode = Integer.MAX_VALUE;
    String message = null;

    String allPage = null;
    String page = null;
    String all = null;

    public void setResultCode(int code) {
        resultCode = code;
    }

    public String getAllPage() {
        return allPage;
    }

    public void setAllPage(String allPage) {
        this.allPage = allPage;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public int getResultCode() {
        return resultCode;
    }

    // ========= 异常情况 ==============//
    public void setMessage(String value) {
        message = value;
    }

    public String getMessage() {
        return message;
    }

}
