// Stand-in for the CloudVideo app server: the GET side (club map page, small web pages, uploaded
// files, placeholder images).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * GET pages:
 * <ul>
 * <li>/club/map: the clubs of the seed placed on a plain map by their lng/lat, each with an http
 * link to its page, an app link to its host's profile (yanzhi://yanzhi.cn?type=view&amp;userId=N)
 * and one to its video (type=play&amp;videoId=N); the app's WebView routes them through
 * UrlToTargetUitl.</li>
 * <li>/web/club/&lt;id&gt;: one club's page; /web/&lt;name&gt;: a page of the seed's "pages" (title, html),
 * where {user.FIELD} is filled from the user of ?userId=N.</li>
 * <li>/files/&lt;name&gt;: an uploaded file.</li>
 * <li>/img/&lt;rrggbb&gt;.png or /img/&lt;rrggbb&gt;_&lt;W&gt;x&lt;H&gt;.png: a solid-colour PNG (placeholder art).</li>
 * </ul>
 */
final class Pages {

    private static final Pattern IMG = Pattern.compile("([0-9a-fA-F]{6})(?:_(\\d{1,4})x(\\d{1,4}))?\\.png");
    private static final Pattern FIELD = Pattern.compile("\\{user\\.(\\w+)\\}");
    private static final Map<String, byte[]> PNG_CACHE = new HashMap<String, byte[]>();

    private Pages() {
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---------------------------------------------------------------- club map

    static String clubMap(Store store) {
        synchronized (store) {
            return clubMapLocked(store);
        }
    }

    private static String clubMapLocked(Store store) {
        JsonObject cfg = store.settingObject("clubMap");
        String title = Json.str(cfg, "title", "俱乐部地图");
        List<JsonObject> clubs = store.table("clubs").all();
        double minLng = 180, maxLng = -180, minLat = 90, maxLat = -90;
        for (JsonObject c : clubs) {
            double lng = num(c, "lng"), lat = num(c, "lat");
            minLng = Math.min(minLng, lng);
            maxLng = Math.max(maxLng, lng);
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
        }
        StringBuilder map = new StringBuilder();
        StringBuilder list = new StringBuilder();
        for (JsonObject c : clubs) {
            double x = maxLng > minLng ? (num(c, "lng") - minLng) / (maxLng - minLng) : 0.5;
            double y = maxLat > minLat ? (maxLat - num(c, "lat")) / (maxLat - minLat) : 0.5;
            String name = esc(Json.str(c, "name", ""));
            String url = Json.str(c, "url", store.url("/web/club/" + Json.lng(c, "id", 0)));
            map.append(String.format(Locale.ROOT,
                    "<a class=\"pin\" style=\"left:%.1f%%;top:%.1f%%\" href=\"%s\">%s</a>\n",
                    8 + x * 76, 8 + y * 76, esc(url), name));
            list.append("<li><a href=\"").append(esc(url)).append("\"><b>").append(name).append("</b></a>");
            list.append(" <span>").append(esc(Json.str(c, "address", ""))).append("</span><br/>");
            JsonObject host = store.user(Json.lng(c, "userId", 0));
            if (host != null) {
                list.append("<a href=\"yanzhi://yanzhi.cn?type=view&amp;userId=").append(Json.lng(host, "id", 0))
                        .append("\">主理人: ").append(esc(Json.str(host, "nickName", ""))).append("</a> ");
            }
            long videoId = Json.lng(c, "videoId", 0);
            if (videoId > 0 && store.table("videos").get(videoId) != null) {
                list.append("<a href=\"yanzhi://yanzhi.cn?type=play&amp;videoId=").append(videoId)
                        .append("\">看视频: ").append(esc(Json.str(store.table("videos").get(videoId), "name", "")))
                        .append("</a>");
            }
            list.append("</li>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:0;padding:12px;background:#f6f6f6}"
                + ".map{position:relative;height:260px;background:#dfeee2;border-radius:8px;margin-bottom:12px}"
                + ".pin{position:absolute;transform:translate(-50%,-50%);background:#ff904c;color:#fff;"
                + "padding:4px 8px;border-radius:12px;font-size:13px;text-decoration:none;white-space:nowrap}"
                + "li{margin:8px 0;line-height:1.6}span{color:#888;font-size:12px}</style></head><body>\n"
                + "<h3>" + esc(title) + "</h3>\n<p>" + esc(Json.str(cfg, "intro", "")) + "</p>\n"
                + "<div class=\"map\">\n" + map + "</div>\n<ul>\n" + list + "</ul>\n</body></html>\n";
    }

    // ---------------------------------------------------------------- web pages

    static void web(HttpExchange ex, Store store, String rest, Map<String, List<String>> query) throws IOException {
        String title;
        String body;
        synchronized (store) {
            if (rest.startsWith("club/")) {
                JsonObject c = store.table("clubs").get(rest.substring("club/".length()));
                if (c == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", ("404 " + rest).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                title = Json.str(c, "name", "");
                StringBuilder b = new StringBuilder();
                b.append("<img src=\"").append(esc(Json.str(c, "img", ""))).append("\" style=\"width:100%\"/>");
                b.append("<p>").append(esc(Json.str(c, "descript", ""))).append("</p>");
                b.append("<p>地址: ").append(esc(Json.str(c, "address", ""))).append("</p>");
                JsonObject host = store.user(Json.lng(c, "userId", 0));
                if (host != null) {
                    b.append("<p><a href=\"yanzhi://yanzhi.cn?type=view&amp;userId=").append(Json.lng(host, "id", 0))
                            .append("\">主理人: ").append(esc(Json.str(host, "nickName", ""))).append("</a></p>");
                }
                body = b.toString();
            } else {
                JsonObject page = Json.obj(store.settingObject("pages"), rest);
                if (page == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", ("404 " + rest).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                title = Json.str(page, "title", rest);
                body = Json.str(page, "html", "");
                // {user.field} placeholders are filled from the user named by ?userId=
                List<String> ids = query.get("userId");
                JsonObject user = ids == null || ids.isEmpty() ? null : store.publicUser(store.user(ids.get(0)));
                Matcher m = FIELD.matcher(body);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    m.appendReplacement(sb, Matcher.quoteReplacement(esc(user == null ? "-" : Json.str(user, m.group(1), "-"))));
                }
                m.appendTail(sb);
                body = sb.toString();
            }
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body style=\"font-family:sans-serif;padding:12px\">\n<h3>" + esc(title) + "</h3>\n"
                + body + "\n</body></html>\n";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- files

    static void file(HttpExchange ex, Store store, String rawName) throws IOException {
        String name;
        try {
            name = URLDecoder.decode(rawName, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            name = rawName;
        }
        File f = store.uploadedFile(name);
        if (f == null) {
            f = HomeHandlers.seedVideo(store, name);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=UTF-8", ("404 " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(name));
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : f.length() == 0 ? -1 : f.length());
        if (!head && f.length() > 0) {
            InputStream in = new FileInputStream(f);
            OutputStream out = ex.getResponseBody();
            try {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (n.endsWith(".txt")) {
            return "text/plain; charset=UTF-8";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- images

    static void image(HttpExchange ex, String name) throws IOException {
        Matcher m = IMG.matcher(name);
        if (!m.matches()) {
            send(ex, 404, "text/plain; charset=UTF-8", ("404 " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        int w = m.group(2) == null ? 64 : Math.max(1, Math.min(2048, Integer.parseInt(m.group(2))));
        int h = m.group(3) == null ? 64 : Math.max(1, Math.min(2048, Integer.parseInt(m.group(3))));
        int rgb = Integer.parseInt(m.group(1), 16);
        String key = Integer.toHexString(rgb) + "_" + w + "x" + h;
        byte[] png;
        synchronized (PNG_CACHE) {
            png = PNG_CACHE.get(key);
            if (png == null) {
                png = solidPng(w, h, rgb);
                PNG_CACHE.put(key, png);
            }
        }
        send(ex, 200, "image/png", png);
    }

    /** An 8-bit RGB PNG of one colour. */
    static byte[] solidPng(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    // ---------------------------------------------------------------- util

    private static double num(JsonObject o, String key) {
        String s = Json.str(o, key);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
