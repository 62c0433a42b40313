/*
 * Turns a Volley request failure into an error object from the given parser and hands it to the
 * callback, so callers receive a result object instead of the VolleyError.
 */
package app.json;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// 回调 - 接口请求失败
class ErrorResponseListener implements Response.ErrorListener {

    private final boolean isGeneralError;
    private final ResponseParser parser;
    private final ResponseCallback callback;

    final HttpClient owner;

    ErrorResponseListener(HttpClient owner, boolean isGeneralError, ResponseCallback callback, ResponseParser parser) {
        this.owner = owner;
        this.isGeneralError = isGeneralError;

        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError itself is not inspected: false yields the parser's no-network error,
        // true its general exception error.
        if (!isGeneralError) {
            callback.onResult(parser.createNoNetworkError());
        } else {
            callback.onResult(parser.createCommError());
        }
    }

}
