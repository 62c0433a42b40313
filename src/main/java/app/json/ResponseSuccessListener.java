/*
 * Volley success listener that logs the reply, runs it through the parser and passes the result to
 * the callback. If anything in that step throws, the callback instead gets one of the parser's
 * error objects, picked by the isGeneralError flag; either way the callback receives one object
 * per response.
 */
package app.json;

import app.common.Logger;

import com.android.volley.Response;

// 回调 - 接口请求成功
class ResponseSuccessListener implements Response.Listener<String> {

    private final ResponseParser parser;
    private final ResponseCallback callback;
    private final boolean isGeneralError;

    final HttpClient owner;

    ResponseSuccessListener(HttpClient owner, ResponseParser parser, ResponseCallback callback, boolean isGeneralError) {
        this.owner = owner;
        this.parser = parser;
        this.callback = callback;
        this.isGeneralError = isGeneralError;
    }

    // ===============处理返回后的数据========================================//
    public void handleResponse(String response) {
        Object object;
        try {
            Logger.infoLong("NetRequest", "response:" + response);

            object = parser.parse(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Same choice as ErrorResponseListener: false gives the no-network error, true the
            // general exception error.
            if (!isGeneralError) {
                callback.onResult(parser.createNoNetworkError());
            } else {
                callback.onResult(parser.createCommError());
            }
            return;
        }
        // Reached only when parse returned normally; the parsed object is passed on even if its
        // result code marks a server-side failure.
        callback.onResult(object);
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

}
