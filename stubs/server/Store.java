// Stand-in for the CloudVideo app server: the in-memory data (seed content plus what the app writes).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All data of one server run, in memory.
 * <ul>
 * <li>Tables ({@link #table(String)}): every array of the seed file becomes a table of the same
 * name (users, videos, labels, topics, clubs, countries, ...); the tables the app writes to exist
 * from the start (users, devices, codes, videos, comments, praises, collections, follows,
 * messages, logs). {@code table(name)} makes any other table on first use.</li>
 * <li>Settings ({@link #setting(String)}): every non-array entry of the seed (version,
 * defaults, pages, ...).</li>
 * <li>Sessions: login tokens and the last user logged in from each client address.</li>
 * <li>Uploaded files, kept in a temporary folder and served at {@code base + "/files/<name>"}.</li>
 * </ul>
 * Seed strings may hold "{base}" (replaced by the server's base URL) and a whole string
 * "{now}", "{now-3d}", "{now+2h}", "{now-30m}" becomes that moment in epoch milliseconds.
 * Seed users carry a plain "password", stored here only as a salted hash.
 */
public class Store {

    /** Cookie name of the login token (also accepted as form field "token"). */
    public static final String TOKEN_COOKIE = "cv_token";

    /** Message kinds counted by the unread counters (field names of NewsNumBean / MessInfo). */
    public static final String[] MESSAGE_KINDS = {
            "comments", "praises", "fans", "ats", "replys", "systems", "topicPraise", "topicReply",
            "circles", "tasks", "featuresPraise", "featuresReply"};

    /** Tables the app writes to; they exist even when the seed has no rows for them. */
    public static final String[] WRITTEN_TABLES = {
            "users", "devices", "codes", "videos", "comments", "praises", "collections", "follows",
            "messages", "logs"};

    /** A verification code is valid this long. */
    public static final long CODE_TTL_MS = 5 * 60 * 1000L;

    private static final String[] USER_SECRETS = {"passwordHash", "salt", "password"};
    private static final Pattern NOW = Pattern.compile("\\{now(?:([+-])(\\d+)([dhms]))?\\}");

    private final String baseUrl;
    private final File uploadDir;
    private final JsonObject settings = new JsonObject();
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, Long> lastLogin = new HashMap<String, Long>();
    private final SecureRandom random = new SecureRandom();
    private long fileCounter;

    /**
     * @param baseUrl   e.g. http://127.0.0.1:8089, used for "{base}" and file URLs
     * @param uploadDir where uploaded files are kept
     * @param seedJson  the seed file's text
     */
    public Store(String baseUrl, File uploadDir, String seedJson) {
        this.baseUrl = baseUrl;
        this.uploadDir = uploadDir;
        for (String t : WRITTEN_TABLES) {
            table(t);
        }
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue; // comments in the seed file
            }
            JsonElement value = resolve(e.getValue(), now);
            if (value.isJsonArray()) {
                Table t = table(e.getKey());
                for (JsonElement row : value.getAsJsonArray()) {
                    if (row.isJsonObject()) {
                        t.insert(row.getAsJsonObject());
                    }
                }
            } else {
                settings.add(e.getKey(), value);
            }
        }
        for (JsonObject u : table("users").all()) {
            String plain = Json.str(u, "password");
            u.remove("password");
            completeUser(u);
            if (plain != null) {
                setPassword(u, plain);
            }
        }
    }

    /** A store from the seed file found by {@link #readSeed()}. */
    public static Store fromSeed(String baseUrl, File uploadDir) throws IOException {
        return new Store(baseUrl, uploadDir, readSeed());
    }

    /**
     * The seed text: the file named by system property cloudvideo.seed if set, else
     * stubs/server/seed.json under the working directory, else class path resource /server/seed.json.
     */
    public static String readSeed() throws IOException {
        String prop = System.getProperty("cloudvideo.seed");
        if (prop != null && !prop.trim().isEmpty()) {
            File f = new File(prop.trim());
            if (!f.isFile()) {
                throw new IOException("cloudvideo.seed names no file: " + f.getAbsolutePath());
            }
            return readAll(new FileInputStream(f));
        }
        File local = new File("stubs/server/seed.json");
        if (local.isFile()) {
            return readAll(new FileInputStream(local));
        }
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in != null) {
            return readAll(in);
        }
        throw new IOException("seed.json not found (cloudvideo.seed, ./stubs/server/seed.json, classpath /server/seed.json)");
    }

    static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private JsonElement resolve(JsonElement e, long now) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), resolve(en.getValue(), now));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolve(x, now));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = NOW.matcher(s);
            if (m.matches()) {
                long t = now;
                if (m.group(1) != null) {
                    long n = Long.parseLong(m.group(2));
                    char unit = m.group(3).charAt(0);
                    long ms = unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : unit == 'm' ? 60000L : 1000L;
                    t += ("-".equals(m.group(1)) ? -1 : 1) * n * ms;
                }
                return new JsonPrimitive(t);
            }
            if (s.contains("{base}")) {
                return new JsonPrimitive(s.replace("{base}", baseUrl));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- general

    public String baseUrl() {
        return baseUrl;
    }

    /** A URL for a server path ("/img/ff904c.png" -> base + path); full URLs stay as they are. */
    public String url(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        return baseUrl + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
    }

    /** The named table, made empty on first use. */
    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(name);
            tables.put(name, t);
        }
        return t;
    }

    public synchronized Set<String> tableNames() {
        return new TreeSet<String>(tables.keySet());
    }

    /** A non-array seed entry (e.g. "version", "defaults", "pages"), or null. */
    public JsonElement setting(String key) {
        return settings.get(key);
    }

    public JsonObject settingObject(String key) {
        JsonElement e = settings.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- users

    public synchronized JsonObject user(long id) {
        return table("users").get(id);
    }

    /** By id given as text ("12"); null when blank, not numeric or unknown. */
    public synchronized JsonObject user(String id) {
        return table("users").get(id);
    }

    /** The user whose username, phone or email equals account (email ignoring case). */
    public synchronized JsonObject userByAccount(final String account) {
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        final String a = account.trim();
        return table("users").findFirst(u -> a.equals(Json.str(u, "username"))
                || a.equals(Json.str(u, "phone"))
                || a.equalsIgnoreCase(Json.str(u, "email", "")));
    }

    /**
     * Adds a user: fields given win, the rest get the defaults of a new account. The id is the
     * next free one, and "userId" is its text form. Null password leaves the account without one.
     */
    public synchronized JsonObject createUser(JsonObject fields, String password) {
        JsonObject u = fields == null ? new JsonObject() : fields;
        u.remove("id");
        if (!u.has("createTime")) {
            u.addProperty("createTime", now());
        }
        table("users").insert(u);
        completeUser(u);
        if (password != null) {
            setPassword(u, password);
        }
        return u;
    }

    /** Fills the fields of UserInfoDB a row lacks, so every answer holds them all. */
    private void completeUser(JsonObject u) {
        long id = Json.lng(u, "id", 0);
        u.addProperty("userId", String.valueOf(id));
        String defaultImg = Json.str(settingObject("defaults"), "userImg", url("/img/cccccc.png"));
        Object[] defaults = {
                "username", "", "nickName", "用户" + id, "img", defaultImg, "phone", "", "countryCode", "86",
                "email", "", "remark", "", "groups", "", "wxAcc", "", "career", "", "rongToken", "",
                "uuid", "", "isCompetionWinner", 0, "userNameUnique", "", "createTime", now(), "gender", 0,
                "badge", 0, "reportTimes", 0, "commptions", 0, "status", 1, "hot", 0, "albumNum", 0,
                "userVerified", 0, "isLive", 0, "YZB", 0, "userAuthType", 0, "channelCode", "", "pinYin", ""};
        for (int i = 0; i < defaults.length; i += 2) {
            if (!u.has((String) defaults[i]) || u.get((String) defaults[i]).isJsonNull()) {
                u.add((String) defaults[i], Json.tree(defaults[i + 1]));
            }
        }
        if (Json.str(u, "userNameUnique", "").isEmpty()) {
            u.addProperty("userNameUnique", "yz" + id);
        }
    }

    public synchronized void setPassword(JsonObject user, String password) {
        String salt = randomHex(8);
        user.addProperty("salt", salt);
        user.addProperty("passwordHash", sha256(salt + ":" + password));
    }

    public synchronized boolean checkPassword(JsonObject user, String password) {
        String hash = Json.str(user, "passwordHash");
        return hash != null && password != null && hash.equals(sha256(Json.str(user, "salt", "") + ":" + password));
    }

    /**
     * The user as the app reads it (UserInfoDB fields): a copy without secrets, with "userId" as
     * text and the counters computed from the data: fans, focus (follows), works (videos),
     * collects (collections).
     */
    public synchronized JsonObject publicUser(JsonObject user) {
        if (user == null) {
            return null;
        }
        JsonObject u = user.deepCopy();
        for (String s : USER_SECRETS) {
            u.remove(s);
        }
        long id = Json.lng(user, "id", 0);
        u.addProperty("userId", String.valueOf(id));
        u.addProperty("fans", table("follows").count("toUserId", id));
        u.addProperty("focus", table("follows").count("fromUserId", id));
        u.addProperty("works", table("videos").count(v -> Json.sameValue(v.get("userId"), id)
                && Json.integer(v, "status", 1) != -1));
        u.addProperty("collects", table("collections").count("userId", id));
        return u;
    }

    // ---------------------------------------------------------------- sessions

    /** Logs the user in from client: a new token, and the client's last login is this user. */
    public synchronized String startSession(JsonObject user, String client) {
        String token = randomHex(16);
        long id = Json.lng(user, "id", 0);
        tokens.put(token, id);
        if (client != null) {
            lastLogin.put(client, id);
        }
        user.addProperty("lastLoginTime", now());
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        if (token == null) {
            return null;
        }
        Long id = tokens.get(token.trim());
        return id == null ? null : user(id);
    }

    /** The last user who logged in from this client address, or null. */
    public synchronized JsonObject lastLoginUser(String client) {
        Long id = client == null ? null : lastLogin.get(client);
        return id == null ? null : user(id);
    }

    /** Ends a session: the token stops working and the client has no last login. */
    public synchronized void endSession(String token, String client) {
        if (token != null) {
            tokens.remove(token.trim());
        }
        if (client != null) {
            lastLogin.remove(client);
        }
    }

    // ---------------------------------------------------------------- verification codes

    /**
     * Makes a new 6-digit code for target (a phone number or e-mail), replacing its unused earlier
     * codes, and writes it to the server log as a stand-in for the SMS or e-mail.
     */
    public synchronized String issueCode(final String target, String purpose, String channel) {
        table("codes").removeIf(c -> target.equals(Json.str(c, "target")) && !Json.bool(c, "used", false));
        String code = String.format("%06d", random.nextInt(1000000));
        long now = now();
        table("codes").insert(Json.of("target", target, "purpose", purpose, "code", code, "createTime", now,
                "expireTime", now + CODE_TTL_MS, "verified", false, "used", false));
        System.out.println("[" + channel + "] 发送给 " + target + " 的验证码: " + code + " ("
                + (CODE_TTL_MS / 60000) + "分钟内有效)");
        return code;
    }

    /** The newest code issued for target (for tests and tools), or null. */
    public synchronized String latestCode(String target) {
        List<JsonObject> l = table("codes").newestFirst("createTime", c -> Json.sameValue(c.get("target"), target));
        return l.isEmpty() ? null : Json.str(l.get(0), "code");
    }

    /**
     * Checks code for target and marks it verified. Returns null when right, else the error
     * text: 请先获取验证码 / 验证码错误 / 验证码已过期.
     */
    public synchronized String checkCode(String target, String code) {
        JsonObject c = currentCode(target);
        if (c == null) {
            return "请先获取验证码";
        }
        if (code == null || !code.trim().equals(Json.str(c, "code"))) {
            return "验证码错误";
        }
        if (Json.lng(c, "expireTime", 0) < now()) {
            return "验证码已过期";
        }
        c.addProperty("verified", true);
        return null;
    }

    /**
     * Uses up target's code: valid when code is right and not expired, or, with no code given,
     * when checkSms already verified it within its lifetime. Returns null or the error text.
     */
    public synchronized String consumeCode(String target, String code) {
        JsonObject c = currentCode(target);
        if (c == null) {
            return "请先获取验证码";
        }
        if (code != null && !code.trim().isEmpty()) {
            String err = checkCode(target, code);
            if (err != null) {
                return err;
            }
        } else if (!Json.bool(c, "verified", false)) {
            return "请输入验证码";
        } else if (Json.lng(c, "expireTime", 0) < now()) {
            return "验证码已过期";
        }
        c.addProperty("used", true);
        return null;
    }

    private JsonObject currentCode(final String target) {
        List<JsonObject> l = table("codes").newestFirst("createTime",
                c -> Json.sameValue(c.get("target"), target) && !Json.bool(c, "used", false));
        return l.isEmpty() ? null : l.get(0);
    }

    // ---------------------------------------------------------------- follows and messages

    public synchronized boolean follows(long fromUserId, long toUserId) {
        return table("follows").count(f -> Json.sameValue(f.get("fromUserId"), fromUserId)
                && Json.sameValue(f.get("toUserId"), toUserId)) > 0;
    }

    /**
     * A notification for toUserId of one of {@link #MESSAGE_KINDS} (e.g. "comments" when someone
     * comments on their video); extra fields (targetId, content, ...) are copied in. It counts as
     * unread until {@link #markRead} is called for its kind.
     */
    public synchronized JsonObject notify(long toUserId, long fromUserId, String kind, JsonObject extra) {
        JsonObject m = extra == null ? new JsonObject() : extra.deepCopy();
        m.remove("id");
        m.addProperty("toUserId", toUserId);
        m.addProperty("fromUserId", fromUserId);
        m.addProperty("kind", kind);
        m.addProperty("read", false);
        m.addProperty("createTime", now());
        return table("messages").insert(m);
    }

    /** Unread message count per kind for the user; every kind of MESSAGE_KINDS is present. */
    public synchronized Map<String, Integer> unreadCounts(long userId) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (String k : MESSAGE_KINDS) {
            counts.put(k, 0);
        }
        for (JsonObject m : table("messages").where("toUserId", userId)) {
            if (Json.bool(m, "read", false)) {
                continue;
            }
            String kind = Json.str(m, "kind");
            Integer n = counts.get(kind);
            if (n != null) {
                counts.put(kind, n + 1);
            }
        }
        return counts;
    }

    /** Marks the user's messages of these kinds (all kinds when none given) read; returns how many. */
    public synchronized int markRead(long userId, String... kinds) {
        int n = 0;
        for (JsonObject m : table("messages").where("toUserId", userId)) {
            boolean match = kinds.length == 0;
            for (String k : kinds) {
                match |= k.equals(Json.str(m, "kind"));
            }
            if (match && !Json.bool(m, "read", false)) {
                m.addProperty("read", true);
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- logs

    /** Stores a log row {type, userId (0 if unknown), client, createTime, params{...}}. */
    public synchronized JsonObject log(String type, Map<String, String> params, JsonObject user, String client) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            p.addProperty(e.getKey(), e.getValue());
        }
        return table("logs").insert(Json.of("type", type, "userId", user == null ? 0 : Json.lng(user, "id", 0),
                "client", client, "createTime", now(), "params", p));
    }

    // ---------------------------------------------------------------- files

    public File uploadDir() {
        return uploadDir;
    }

    /** Saves an uploaded part under a new unique name and returns it with its URL. */
    public UploadedFile saveUpload(String field, String fileName, String contentType, byte[] data, int off, int len)
            throws IOException {
        String stored;
        synchronized (this) {
            stored = (++fileCounter) + "-" + safeName(fileName);
        }
        File f = new File(uploadDir, stored);
        Multipart.write(f, data, off, len);
        return new UploadedFile(field, fileName, contentType, f, fileUrl(stored));
    }

    /** Stores bytes made by the server itself (e.g. a generated cover) and returns their URL. */
    public String saveFile(String fileName, byte[] data) throws IOException {
        return saveUpload("", fileName, null, data, 0, data.length).url;
    }

    /** The saved file of a stored name, or null (also for names trying to leave the folder). */
    public File uploadedFile(String storedName) {
        if (storedName == null || storedName.isEmpty() || storedName.contains("/") || storedName.contains("\\")
                || storedName.startsWith(".")) {
            return null;
        }
        File f = new File(uploadDir, storedName);
        return f.isFile() ? f : null;
    }

    public String fileUrl(String storedName) {
        try {
            return baseUrl + "/files/" + URLEncoder.encode(storedName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String safeName(String name) {
        if (name == null) {
            name = "";
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        name = name.substring(slash + 1);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_' ? c : '_');
        }
        String s = sb.toString();
        while (s.startsWith(".")) {
            s = s.substring(1);
        }
        return s.isEmpty() ? "file" : s;
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
