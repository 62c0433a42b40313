/*
 * Callback interface through which a caller receives two int values in a single onValues call.
 */
package app.callback;

public interface IntPairCallback {

    void onValues(int first, int second);
}
