/*
 * Volley error listener tied to an HttpClient owner; its onErrorResponse ignores the error, so a
 * failed request reports nothing further.
 */
package app.json;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// 回执 - 数据请求失败
class EmptyErrorListener implements Response.ErrorListener {

    final HttpClient owner;

    EmptyErrorListener(HttpClient owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
