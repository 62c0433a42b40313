/*
 * Builds POST requests for a Volley queue the caller owns: both entry points prefix the path with
 * baseUrl() and attach the same success and error listeners, differing only in the request class
 * used. One shared instance is created lazily.
 */
package app.json;

import app.config.ApiConstants;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashMap;

/**
 * 网络请求入口：表单参数以 POST 发往服务器地址 + 路径，结果交给解析器和回调。
 * 服务器地址取系统属性 api.base.url，未设置时用 ApiConstants.BASE_URL。
 */
public class HttpClient {

    private static HttpClient instance;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static String baseUrl() {
        // The property is read on every call, so setting it later redirects only requests built
        // after that.
        return System.getProperty("api.base.url", ApiConstants.BASE_URL);
    }

    // 普通请求
    public void request(RequestQueue queue, ResponseCallback callback, String path, HashMap<String, String> params, ResponseParser parser) {
        queue.add(new ParamsStringRequest(this, Request.Method.POST, baseUrl() + path,
                new ResponseSuccessListener(this, parser, callback, true),
                new ErrorResponseListener(this, false, callback, parser), params));
    }

    // 带 X-LC 头的请求
    public void post(RequestQueue queue, ResponseCallback callback, String path, HashMap<String, String> params, ResponseParser parser) {
        queue.add(new HeaderStringRequest(this, Request.Method.POST, baseUrl() + path,
                new ResponseSuccessListener(this, parser, callback, true),
                new ErrorResponseListener(this, false, callback, parser), params));
    }
}
