package com.example.cloudvideo;

import android.os.Looper;
import android.os.SystemClock;

import com.example.cloudvideo.network.NetWorkUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.CloudVideoServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server in-process and points the app at it through the
 * {@code cloudvideo.server} setting, as the start command does.
 */
public abstract class ServerTestSupport {
    protected CloudVideoServer server;
    protected String baseUrl;

    @Before
    public void startServer() throws Exception {
        System.setProperty("cloudvideo.server.quiet", "true");
        server = new CloudVideoServer();
        baseUrl = server.start(0);
        System.setProperty(NetWorkUtil.SERVER_PROPERTY, baseUrl);
    }

    @After
    public void stopServer() {
        // the answers of requests still under way belong to this test, not the next one
        long end = System.currentTimeMillis() + 5000;
        waitFor(() -> System.currentTimeMillis() > end || Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("HttpUtils #") && t.getState() == Thread.State.RUNNABLE));
        System.clearProperty(NetWorkUtil.SERVER_PROPERTY);
        server.stop();
    }

    /** A form POST as the app sends one, or another user's app: the answer's envelope. */
    protected JsonObject post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/twitter/v13/service/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Runs the main looper, letting its clock go on, until the condition holds; answers arrive there
     * from the network threads.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Lets ms pass on the wall clock (the recorders time segments by it) and on the main looper's
     * clock (the screens' own delays), the looper running; the looper's clock may lag under load.
     */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        long looperEnd = SystemClock.uptimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, looperEnd - SystemClock.uptimeMillis())));
    }

    /** A listener of any of the app's callback interfaces that records each call in order with its arguments. */
    public static class Calls {
        public final List<String> names = new ArrayList<>();
        public final Map<String, Object[]> args = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T listener(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, arguments) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == arguments[0] : method.getName().equals("hashCode") ? 0 : "Calls";
                }
                names.add(method.getName());
                args.put(method.getName(), arguments);
                return null;
            });
        }

        public Object arg(String name) {
            return args.get(name)[0];
        }
    }
}
