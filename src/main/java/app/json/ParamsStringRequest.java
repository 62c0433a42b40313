/*
 * Volley string request that sends the given form parameters with no extra headers, passing
 * responses and errors to the listeners given at construction.
 */
package app.json;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

// request with form params, no extra headers
class ParamsStringRequest extends StringRequest {

    final HttpClient owner;
    private final HashMap params;

    ParamsStringRequest(HttpClient owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.owner = owner;

        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns the constructor's map itself, which Volley encodes as the form body.
        return params;
    }

}
