package rxhttp;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the RxHttp library's plugin settings: holds the OkHttpClient and the base URL
 * that {@link rxhttp.wrapper.param.RxHttp} requests use.
 */
public class RxHttpPlugins {
    private static OkHttpClient okHttpClient;
    private static String baseUrl;

    public static void init(OkHttpClient client) {
        okHttpClient = client;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
