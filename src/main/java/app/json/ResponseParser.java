/*
 * Contract for turning a reply string into a result object, plus building the two error objects
 * used on failure.
 */
package app.json;

import org.json.JSONException;

public interface ResponseParser {

    public Object createCommError();

    public Object createNoNetworkError();

    public Object parse(String result) throws JSONException;

}
