// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.http.entity;

/**
 * HTTP status and body text of one request; code -1 when it could not be sent.
 */
public class HttpResponse {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
