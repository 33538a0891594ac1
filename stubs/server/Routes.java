// Stand-in for the CloudVideo app server: the dispatch table path -> handler.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Maps a service path such as "pub/vip/login" (no leading slash, the part after
 * /twitter/v13/service/) to its handler. Paths are stored normalised, so "/pub//log/videoPlay"
 * and "pub/log/videoPlay" are the same path. Adding a path twice is an error, so two handler
 * classes cannot silently take the same path.
 */
public class Routes {

    private final Map<String, ApiHandler> handlers = new TreeMap<String, ApiHandler>();

    public synchronized Routes add(String path, ApiHandler handler) {
        String key = normalize(path);
        if (handlers.containsKey(key)) {
            throw new IllegalStateException("path registered twice: " + key);
        }
        handlers.put(key, handler);
        return this;
    }

    public synchronized ApiHandler get(String path) {
        return handlers.get(normalize(path));
    }

    public synchronized List<String> paths() {
        return Collections.unmodifiableList(new ArrayList<String>(handlers.keySet()));
    }

    /** Collapses repeated slashes and drops leading and trailing ones. */
    public static String normalize(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
