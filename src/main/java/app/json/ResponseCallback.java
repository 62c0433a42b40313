/*
 * Receives the single object a request produces, either parsed data or a parser-built error
 * object.
 */
package app.json;

/**
 * 网络返回数据处理控制器
 */
public interface ResponseCallback {

    public static final int DEFAULT_MODE = 1;

    // ======== 解析返回的数据 ========= //

    public void onResult(Object response);

}
