// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.http.helper;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.util.GsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPatch;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * Synchronous HTTP (through the httpclient of android-async-http, which also sends PATCH). When
 * the system property "sdk.server" is set, every request goes to that origin with the URL's own
 * path and query.
 */
public class HttpHelper {

    private static final int TIMEOUT_MS = 15000;
    private static final HttpHelper INSTANCE = new HttpHelper();

    private final CloseableHttpClient client = HttpClients.custom()
            .setMaxConnPerRoute(20)
            .setMaxConnTotal(50)
            .setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(TIMEOUT_MS)
                    .setSocketTimeout(TIMEOUT_MS)
                    .build())
            .build();

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * "postJson" posts params as a JSON body. Never returns null: a request that could not be
     * sent gives code -1 and the error as body.
     */
    public HttpResponse request(String url, Map<String, Object> params, String method) {
        if (!"postJson".equals(method)) {
            return new HttpResponse(-1, "unsupported method: " + method);
        }
        try {
            return execute("POST", url, GsonUtils.toJson(params), null);
        } catch (Exception e) {
            return new HttpResponse(-1, e.toString());
        }
    }

    /**
     * Sends one request (method GET, POST or PATCH; body JSON or null) and returns the status and
     * body; throws on I/O errors. Shared with HttpUtils.
     */
    public HttpResponse execute(String method, String url, String jsonBody, Map<String, Object> headers)
            throws Exception {
        url = redirect(url);
        HttpRequestBase request;
        if ("GET".equals(method)) {
            request = new HttpGet(url);
        } else {
            HttpEntityEnclosingRequestBase withBody = "PATCH".equals(method) ? new HttpPatch(url) : new HttpPost(url);
            withBody.setEntity(new StringEntity(jsonBody == null ? "" : jsonBody, ContentType.APPLICATION_JSON));
            request = withBody;
        }
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                request.setHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        CloseableHttpResponse response = client.execute(request);
        try {
            String body = response.getEntity() == null ? ""
                    : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8.name());
            return new HttpResponse(response.getStatusLine().getStatusCode(), body);
        } finally {
            response.close();
        }
    }

    /** The URL at the "sdk.server" origin (its own when none is set); the start host's browser uses it too. */
    public static String redirect(String url) {
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        int pathStart = start;
        while (pathStart < url.length() && url.charAt(pathStart) != '/' && url.charAt(pathStart) != '?') {
            pathStart++;
        }
        String pathAndQuery = url.substring(pathStart);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (!pathAndQuery.startsWith("/")) {
            pathAndQuery = "/" + pathAndQuery;
        }
        return server + pathAndQuery;
    }
}
