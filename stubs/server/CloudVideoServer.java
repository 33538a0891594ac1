// Stand-in for the CloudVideo app server (its real back end is not available): a small HTTP server
// on the JDK's com.sun.net.httpserver that answers the app's POSTs to /twitter/v13/service/<path>
// from in-memory data, keeps uploaded files, and serves the club map page.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The replacement server.
 * <pre>
 *   CloudVideoServer s = new CloudVideoServer();
 *   String base = s.start(0);          // "http://127.0.0.1:PORT", 0 = any free port
 *   ... System.setProperty("cloudvideo.server", base) ...
 *   s.stop();
 * </pre>
 * Routes: POST (or GET) /twitter/v13/service/&lt;path&gt; -> the handler registered for path in
 * {@link #registerAll(Routes)}; GET /files/&lt;name&gt; uploaded files; GET /club/map the club
 * map page; GET /web/... small pages; GET /img/&lt;rrggbb&gt;[_WxH].png placeholder images.
 * It listens on the loopback address only. Set system property cloudvideo.server.quiet=true to
 * stop the one-line log of each API request.
 */
public class CloudVideoServer {

    public static final String API_PREFIX = "/twitter/v13/service";
    public static final int DEFAULT_PORT = 8089;
    /** Largest request body accepted (uploads are read into memory). */
    public static final int MAX_BODY = 256 * 1024 * 1024;

    private final Routes routes = new Routes();
    private HttpServer http;
    private ExecutorService pool;
    private Store store;
    private File uploadDir;
    private int port;
    private String baseUrl;

    public CloudVideoServer() {
        registerAll(routes);
    }

    /**
     * Every handler class adds its paths here; a new area adds one line
     * (XxxHandlers.register(r)) and its own class.
     */
    protected void registerAll(Routes r) {
        AppHandlers.register(r);
        AccountHandlers.register(r);
        ProfileHandlers.register(r);
        UserHandlers.register(r);
        HomeHandlers.register(r);
        MyPageHandlers.register(r);
        ActivityTopicHandlers.register(r);
        ArenaHandlers.register(r);
        SquareHandlers.register(r);
        VideoDetailHandlers.register(r);
        MyListHandlers.register(r);
        WalletHandlers.register(r);
        TaskHandlers.register(r);
        PublishHandlers.register(r);
        LiveHandlers.register(r);
    }

    /**
     * Starts on 127.0.0.1:port (0 = a free port), loads the seed into a fresh Store and returns
     * the base URL, e.g. "http://127.0.0.1:8089".
     */
    public synchronized String start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started at " + baseUrl);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        this.port = server.getAddress().getPort();
        this.baseUrl = "http://127.0.0.1:" + this.port;
        this.uploadDir = Files.createTempDirectory("cloudvideo-files").toFile();
        try {
            this.store = Store.fromSeed(baseUrl, uploadDir);
        } catch (IOException | RuntimeException e) {
            server.stop(0);
            deleteTree(uploadDir);
            throw e;
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "cloudvideo-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.start();
        http = server;
        return baseUrl;
    }

    /** Stops listening and deletes the uploaded files. Safe to call twice. */
    public synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        pool.shutdownNow();
        http = null;
        deleteTree(uploadDir);
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The data of the running server (null before start). */
    public Store store() {
        return store;
    }

    public Routes routes() {
        return routes;
    }

    /** java server.CloudVideoServer [port]: prints the base URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_PORT;
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        final CloudVideoServer server = new CloudVideoServer();
        String base = server.start(port);
        System.out.println(base);
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            String squeezed = path.replaceAll("/{2,}", "/");
            if (squeezed.equals(API_PREFIX) || squeezed.startsWith(API_PREFIX + "/")) {
                api(ex, Routes.normalize(squeezed.substring(API_PREFIX.length())));
            } else if (squeezed.startsWith("/files/")) {
                Pages.file(ex, store, squeezed.substring("/files/".length()));
            } else if (squeezed.equals("/club/map") || squeezed.equals("/club/map/")) {
                Pages.send(ex, 200, "text/html; charset=UTF-8", Pages.clubMap(store).getBytes(StandardCharsets.UTF_8));
            } else if (squeezed.startsWith("/img/")) {
                Pages.image(ex, squeezed.substring("/img/".length()));
            } else if (squeezed.startsWith("/web/")) {
                Pages.web(ex, store, squeezed.substring("/web/".length()), queryParams(ex));
            } else if (squeezed.equals("/")) {
                Pages.send(ex, 200, "text/plain; charset=UTF-8",
                        ("CloudVideo replacement server\nAPI: POST " + API_PREFIX + "/<path>\npaths: "
                                + routes.paths() + "\n").getBytes(StandardCharsets.UTF_8));
            } else {
                Pages.send(ex, 404, "text/plain; charset=UTF-8", ("404 " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Pages.send(ex, 500, "text/plain; charset=UTF-8", ("500 " + e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the answer may already be under way
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        JsonElement body;
        ApiRequest req = null;
        try {
            ApiHandler handler = routes.get(path);
            if (handler == null) {
                readBody(ex.getRequestBody()); // an unknown path keeps no uploads
                throw new ApiException("未知接口: " + path);
            }
            req = parse(ex, path);
            Object result;
            synchronized (store) {
                result = handler.handle(req);
            }
            body = result instanceof Reply ? ((Reply) result).body() : Reply.envelope("0", Reply.OK_MSG, result);
        } catch (ApiException e) {
            body = Reply.envelope(e.getCode(), e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            body = Reply.envelope(ApiException.FAIL, "服务器内部错误", null);
        }
        if (!Boolean.getBoolean("cloudvideo.server.quiet")) {
            String code = body.isJsonObject() && body.getAsJsonObject().has("code")
                    ? body.getAsJsonObject().get("code").getAsString() : "raw";
            System.out.println("[server] " + ex.getRequestMethod() + " " + path + " "
                    + (req == null ? "" : masked(req.paramMap()) + (req.allFiles().isEmpty() ? "" : " files=" + req.allFiles()))
                    + " -> " + code);
        }
        if (req != null) {
            for (String[] h : req.responseHeaders()) {
                ex.getResponseHeaders().add(h[0], h[1]);
            }
        }
        Pages.send(ex, 200, "application/json; charset=UTF-8", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> masked(Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<String, String>(params);
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (e.getKey().toLowerCase(Locale.ROOT).contains("pass") || e.getKey().toLowerCase(Locale.ROOT).contains("pwd")) {
                e.setValue("***");
            }
        }
        return m;
    }

    /** Query string plus body fields (form, multipart or a JSON object), and uploaded files. */
    private ApiRequest parse(HttpExchange ex, String path) throws IOException, ApiException {
        Map<String, List<String>> params = queryParams(ex);
        Map<String, List<UploadedFile>> files = new LinkedHashMap<String, List<UploadedFile>>();
        byte[] body = readBody(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (ct.startsWith("multipart/")) {
                String boundary = Multipart.boundary(contentType);
                if (boundary == null) {
                    throw new ApiException("multipart请求缺少boundary");
                }
                Multipart mp = Multipart.parse(body, boundary, new Multipart.FileSink() {
                    @Override
                    public UploadedFile save(String field, String fileName, String type, byte[] data, int off, int len)
                            throws IOException {
                        return store.saveUpload(field, fileName, type, data, off, len);
                    }
                });
                for (Map.Entry<String, List<String>> e : mp.fields.entrySet()) {
                    addAll(params, e.getKey(), e.getValue());
                }
                files.putAll(mp.files);
            } else if (ct.startsWith("application/json")) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        List<String> one = new ArrayList<String>();
                        one.add(v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        addAll(params, e.getKey(), one);
                    }
                }
            } else {
                Charset cs = StandardCharsets.UTF_8;
                String c = Multipart.headerParams(ct).get("charset");
                if (c != null) {
                    try {
                        cs = Charset.forName(c);
                    } catch (Exception ignored) {
                        // keep UTF-8
                    }
                }
                // raw non-ASCII bytes (not %-escaped) are read in the same charset as the escapes
                decodeForm(new String(body, cs), cs.name(), params);
            }
        }
        String client = ex.getRemoteAddress() == null ? null : ex.getRemoteAddress().getAddress().getHostAddress();
        return new ApiRequest(store, path, ex.getRequestMethod(), params, files, ex.getRequestHeaders(), client);
    }

    static Map<String, List<String>> queryParams(HttpExchange ex) {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            decodeForm(q, "UTF-8", params);
        }
        return params;
    }

    private static void decodeForm(String text, String charset, Map<String, List<String>> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            List<String> one = new ArrayList<String>();
            one.add(decode(v, charset));
            addAll(into, decode(k, charset), one);
        }
    }

    private static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void addAll(Map<String, List<String>> m, String k, List<String> values) {
        List<String> l = m.get(k);
        if (l == null) {
            l = new ArrayList<String>();
            m.put(k, l);
        }
        l.addAll(values);
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            if (out.size() + n > MAX_BODY) {
                throw new IOException("request body larger than " + MAX_BODY);
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void deleteTree(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        if (!f.delete()) {
            f.deleteOnExit();
        }
    }
}
