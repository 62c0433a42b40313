/*
 * Volley string request that sends the given form parameters and adds the X-LC-Id and X-LC-Key
 * headers, read from the application instance each time headers are requested. Responses and
 * errors go to the listeners passed to the constructor.
 */
package app.json;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.landanor.dakashuo.application.HjsApplication;

import java.util.HashMap;
import java.util.Map;

// request with form params and X-LC headers
class HeaderStringRequest extends StringRequest {

    final HttpClient owner;
    private final HashMap params;

    HeaderStringRequest(HttpClient owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.owner = owner;

        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds a fresh map on each call holding only the two X-LC headers, replacing the empty
        // header map a plain Volley request sends.
        Map<String, String> header = new HashMap<>();

        header.put("X-LC-Id", HjsApplication.getInstance().getLcId());
        header.put("X-LC-Key", HjsApplication.getInstance().getLcKey());

        return header;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns the constructor's map itself; Volley encodes it as the form body for methods
        // that carry one, such as POST.
        return params;
    }

}
