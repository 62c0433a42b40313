/*
 * Volley success listener that only logs the raw response string under the NetRequest tag; the
 * body is not parsed or passed on to any callback.
 */
package app.json;

import app.common.Logger;

import com.android.volley.Response;

// 回执 - 数据请求成功
class GetResponseListener implements Response.Listener<String> {

    final HttpClient owner;

    GetResponseListener(HttpClient owner) {
        this.owner = owner;
    }

    //===================处理返回数据====================================//
    public void logResponse(String response) {
        // Logging failures are caught and printed here so they don't propagate out of onResponse
        // into Volley's delivery.
        try {
            Logger.debug("NetRequest", "response_get:" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        logResponse(response);
    }

}
