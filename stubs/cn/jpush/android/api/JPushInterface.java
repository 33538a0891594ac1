// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): init/debug/permission calls are
// accepted; setAlias and setTags keep the alias and tag set of this device (in memory) and report
// success, gotResult(0, alias, tags), on the main thread as the SDK does once the server has stored
// them. filterValidTags keeps the tags JPush accepts (letters, digits, _!@#$&*+=.| , at most 40 bytes).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final Pattern VALID_TAG = Pattern.compile("[\\p{L}\\p{N}_!@#$&*+=.|]+");
    private static final int MAX_TAG_BYTES = 40;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        // This only sets a flag and contacts nothing. The JPush SDK's init starts its push
        // service.
        initialized = true;
        log("init");
    }

    public static void requestPermission(Context context) {
        log("requestPermission");
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        log("alias " + newAlias + (initialized ? "" : " (before init)"));
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The stub always reports code 0 without any server call. The SDK can report
                    // non-zero failure codes.
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        final Set<String> kept = Collections.unmodifiableSet(filterValidTags(newTags));
        synchronized (JPushInterface.class) {
            tags = kept;
        }
        log("tags " + kept);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, null, kept);
                }
            });
        }
    }

    public static Set<String> filterValidTags(Set<String> input) {
        Set<String> valid = new LinkedHashSet<String>();
        if (input == null) {
            return valid;
        }
        for (String tag : input) {
            if (tag != null && VALID_TAG.matcher(tag).matches()
                    && tag.getBytes(Charset.forName("UTF-8")).length <= MAX_TAG_BYTES) {
                valid.add(tag);
            }
        }
        return valid;
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
