// Stand-in for xUtils 2 (com.lidroid.xutils) HttpRequest: only the method enum the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}
