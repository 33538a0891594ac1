// Stand-in for the CloudVideo app server: one parsed API request (form fields, uploaded files, caller).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a handler gets: the service path, the form fields (from the query string and an
 * application/x-www-form-urlencoded or multipart/form-data body), the uploaded files, the
 * headers and the caller's address, plus the current user.
 */
public class ApiRequest {

    private final Store store;
    private final String path;
    private final String method;
    private final Map<String, List<String>> params;
    private final Map<String, List<UploadedFile>> files;
    private final Headers headers;
    private final String client;
    private final List<String[]> responseHeaders = new ArrayList<String[]>();

    public ApiRequest(Store store, String path, String method, Map<String, List<String>> params,
                      Map<String, List<UploadedFile>> files, Headers headers, String client) {
        this.store = store;
        this.path = path;
        this.method = method;
        this.params = params;
        this.files = files;
        this.headers = headers;
        this.client = client;
    }

    public Store store() {
        return store;
    }

    /** The normalised service path, e.g. "pub/vip/login". */
    public String path() {
        return path;
    }

    public String method() {
        return method;
    }

    /** The caller's address; identifies "the client" for the last-login fallback. */
    public String client() {
        return client;
    }

    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.trim().isEmpty();
    }

    /** The first value of a field, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /** The first of several field names that is present and not blank, trimmed; null if none. */
    public String firstParam(String... names) {
        for (String n : names) {
            String v = param(n);
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    public List<String> params(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.<String>emptyList() : Collections.unmodifiableList(v);
    }

    /** The first value of each field. */
    public Map<String, String> paramMap() {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            if (!e.getValue().isEmpty()) {
                m.put(e.getKey(), e.getValue().get(0));
            }
        }
        return m;
    }

    /** The trimmed value, or code "1" "缺少参数<name>" when absent or blank. */
    public String require(String name) throws ApiException {
        if (!has(name)) {
            throw new ApiException("缺少参数" + name);
        }
        return param(name).trim();
    }

    public long longParam(String name, long def) throws ApiException {
        if (!has(name)) {
            return def;
        }
        try {
            return Long.parseLong(param(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiException("参数格式错误: " + name);
        }
    }

    public int intParam(String name, int def) throws ApiException {
        return (int) longParam(name, def);
    }

    public long requireLong(String name) throws ApiException {
        require(name);
        return longParam(name, 0);
    }

    /** The first file of a field, or null. */
    public UploadedFile file(String field) {
        List<UploadedFile> l = files.get(field);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    public List<UploadedFile> files(String field) {
        List<UploadedFile> l = files.get(field);
        return l == null ? Collections.<UploadedFile>emptyList() : Collections.unmodifiableList(l);
    }

    /** All files in the order received. */
    public List<UploadedFile> allFiles() {
        List<UploadedFile> all = new ArrayList<UploadedFile>();
        for (List<UploadedFile> l : files.values()) {
            all.addAll(l);
        }
        return all;
    }

    public String header(String name) {
        return headers == null ? null : headers.getFirst(name);
    }

    public String cookie(String name) {
        if (headers == null) {
            return null;
        }
        List<String> all = headers.get("Cookie");
        if (all == null) {
            return null;
        }
        for (String line : all) {
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    /** Adds a header to the answer (e.g. Set-Cookie). */
    public void addResponseHeader(String name, String value) {
        responseHeaders.add(new String[]{name, value});
    }

    /** Headers added by the handler, written by the server with the answer. */
    public List<String[]> responseHeaders() {
        return responseHeaders;
    }

    /** The session token: field "token", else cookie {@link Store#TOKEN_COOKIE}. */
    public String token() {
        String t = firstParam("token");
        return t != null ? t : cookie(Store.TOKEN_COOKIE);
    }

    /**
     * The current user row: the user named by field "userId" when sent, else the user of the
     * session token (field "token" or cookie), else the last user who logged in from this client.
     * Null when none is found.
     */
    public JsonObject user() {
        String userId = firstParam("userId");
        if (userId != null) {
            return store.user(userId);
        }
        return sessionUser();
    }

    /** The user of the token or of the client's last login, ignoring a "userId" field. */
    public JsonObject sessionUser() {
        JsonObject u = store.userByToken(token());
        if (u == null) {
            u = store.lastLoginUser(client);
        }
        return u;
    }

    /** {@link #user()}, or code "2" "请先登录". */
    public JsonObject requireUser() throws ApiException {
        JsonObject u = user();
        if (u == null) {
            throw new ApiException(ApiException.NEED_LOGIN, "请先登录");
        }
        return u;
    }
}
