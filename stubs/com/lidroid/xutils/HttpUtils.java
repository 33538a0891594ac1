// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: sends a RequestParams POST (form, or multipart when it
// holds files) with HttpURLConnection on a background thread and reports to the RequestCallBack on the Android
// main thread. Like the app's NetWorkUtil it honours the system property "cloudvideo.server": when set (e.g.
// http://127.0.0.1:8089) the scheme and host of every request URL are replaced by it, so the app's direct
// HttpUtils callers (the video upload) reach the replacement server too.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    /** System property naming the server that replaces the scheme and host of each request URL. */
    private static final String SERVER_PROPERTY = "cloudvideo.server";

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpUtils #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectTimeout;
    private int readTimeout;
    private int retryCount;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** timeout (ms) bounds both connecting and each wait for data. */
    public HttpUtils(int timeout) {
        this.connectTimeout = timeout;
        this.readTimeout = timeout;
    }

    /** How long (ms) connecting may take. */
    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    /** How long (ms) each wait for data, sending or receiving, may take. */
    public HttpUtils configSoTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    /**
     * How long (ms) an answer may be served from the cache. Only GET answers are ever cached and
     * this stand-in sends POST only, so every request goes to the server whatever the value.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    /** How many times a request that failed in transport (not with an HTTP error answer) is sent again. */
    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = Math.max(0, count);
        return this;
    }

    /**
     * Sends the request on a background thread. On the main thread, in this order: onStart, any
     * number of onLoading while the body goes out, then either onSuccess (2xx answer, body as
     * result) or onFailure (transport failure or HTTP error answer).
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        if (method != HttpRequest.HttpMethod.POST) {
            throw new IllegalArgumentException("unsupported method " + method);
        }
        final int connect = connectTimeout;
        final int read = readTimeout;
        final int attempts = retryCount + 1;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post(toServer(url), params == null ? new RequestParams() : params,
                            connect, read, attempts, callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * url with its scheme and host (and port) replaced by the value of the system property
     * cloudvideo.server when that is set; url itself otherwise.
     */
    private static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int authorityEnd = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                authorityEnd = i;
                break;
            }
        }
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(authorityEnd);
    }

    private String post(String url, RequestParams params, int connect, int read, int attempts,
                        RequestCallBack<String> callBack) throws HttpException {
        for (RequestParams.Part part : params.getParts()) {
            if (part.file != null && !part.file.isFile()) {
                throw new HttpException("file not found: " + part.file,
                        new FileNotFoundException(part.file.getPath()));
            }
        }
        IOException last = null;
        for (int attempt = 0; attempt < attempts; attempt++) {
            try {
                return postOnce(url, params, connect, read, callBack);
            } catch (IOException e) {
                last = e;
            }
        }
        throw new HttpException(last.getMessage() != null ? last.getMessage() : last.toString(), last);
    }

    private String postOnce(String url, RequestParams params, int connect, int read,
                            final RequestCallBack<String> callBack) throws IOException, HttpException {
        String charset = params.getCharset();
        Body body = params.hasFiles() ? multipartBody(params, charset) : formBody(params, charset);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connect);
            connection.setReadTimeout(read);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", body.contentType);
            connection.setFixedLengthStreamingMode(body.length);
            body.writeTo(connection.getOutputStream(), callBack);

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in, responseCharset(connection.getContentType()));
            if (status < 200 || status >= 300) {
                String message = text.trim().length() > 0 ? text
                        : "HTTP " + status + (connection.getResponseMessage() != null
                        ? " " + connection.getResponseMessage() : "");
                throw new HttpException(status, message);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static String responseCharset(String contentType) {
        if (contentType != null) {
            for (String piece : contentType.split(";")) {
                String p = piece.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String readAll(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    // ---- request bodies ----

    /** A body made of byte chunks and files, with its length known before sending. */
    private final class Body {
        final String contentType;
        final List<Object> pieces = new ArrayList<Object>();
        long length;

        Body(String contentType) {
            this.contentType = contentType;
        }

        void add(byte[] bytes) {
            pieces.add(bytes);
            length += bytes.length;
        }

        void add(File file) {
            pieces.add(file);
            length += file.length();
        }

        void writeTo(OutputStream out, RequestCallBack<String> callBack) throws IOException {
            Progress progress = new Progress(length, callBack);
            try {
                for (Object piece : pieces) {
                    if (piece instanceof byte[]) {
                        byte[] bytes = (byte[]) piece;
                        out.write(bytes);
                        progress.add(bytes.length);
                    } else {
                        InputStream in = new FileInputStream((File) piece);
                        try {
                            byte[] buffer = new byte[16 * 1024];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                progress.add(n);
                            }
                        } finally {
                            in.close();
                        }
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
            progress.finish();
        }
    }

    /** Posts onLoading to the main thread at each whole percent sent, and once at the end. */
    private final class Progress {
        final long total;
        final RequestCallBack<String> callBack;
        long current;
        long lastPercent = -1;

        Progress(long total, RequestCallBack<String> callBack) {
            this.total = total;
            this.callBack = callBack;
        }

        void add(long n) {
            current += n;
            long percent = total == 0 ? 100 : current * 100 / total;
            if (percent != lastPercent && current < total) {
                lastPercent = percent;
                report(current);
            }
        }

        void finish() {
            report(total);
        }

        private void report(final long sent) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, sent, true);
                }
            });
        }
    }

    private Body formBody(RequestParams params, String charset) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (RequestParams.Part part : params.getParts()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(part.name, charset)).append('=')
                    .append(URLEncoder.encode(part.value == null ? "" : part.value, charset));
        }
        Body body = new Body("application/x-www-form-urlencoded; charset=" + charset);
        body.add(form.toString().getBytes(charset));
        return body;
    }

    private Body multipartBody(RequestParams params, String charset) throws UnsupportedEncodingException {
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        Body body = new Body("multipart/form-data; boundary=" + boundary);
        for (RequestParams.Part part : params.getParts()) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(quote(part.name)).append('"');
            if (part.file != null) {
                String type = URLConnection.guessContentTypeFromName(part.file.getName());
                head.append("; filename=\"").append(quote(part.file.getName())).append("\"\r\n");
                head.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append("\r\n");
                head.append("Content-Transfer-Encoding: binary\r\n\r\n");
                body.add(head.toString().getBytes(charset));
                body.add(part.file);
            } else {
                head.append("\r\n");
                head.append("Content-Type: text/plain; charset=").append(charset).append("\r\n\r\n");
                head.append(part.value == null ? "" : part.value);
                body.add(head.toString().getBytes(charset));
            }
            body.add("\r\n".getBytes(charset));
        }
        body.add(("--" + boundary + "--\r\n").getBytes(charset));
        return body;
    }

    private static String quote(String s) {
        return s == null ? "" : s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }
}
