// Replacement for CacheWebView (ren.yale.android.cachewebviewlib), which no registry here serves:
// the WebView's GET requests are answered through OkHttp with a disk cache.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewCacheInterceptorInst {
    private static WebViewCacheInterceptorInst instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .cache(new Cache(new File(System.getProperty("java.io.tmpdir"), "webview-cache"), 100L * 1024 * 1024))
            .build();

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    // The response for a GET request, or null to let the WebView load it itself.
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl().toString());
        for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try {
            Response response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            MediaType type = response.body().contentType();
            String mime = type == null ? "text/html" : type.type() + "/" + type.subtype();
            String charset = type == null || type.charset() == null ? "UTF-8" : type.charset().name();
            return new WebResourceResponse(mime, charset, response.body().byteStream());
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
