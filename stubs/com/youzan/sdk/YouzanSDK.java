// Stand-in for the Youzan shop SDK (com.youzan.sdk.YouzanSDK): keeps the client id and debug flag
// given at init; userLogout ends the shop user's session (there is no shop page in this stand-in, so
// only the log shows it).
package com.youzan.sdk;

import android.content.Context;
import android.util.Log;

public class YouzanSDK {

    private static final String TAG = "YouzanSDK";

    private static String clientId;
    private static boolean debug;

    private YouzanSDK() {
    }

    public static synchronized void init(Context context, String id) {
        clientId = id;
    }

    public static synchronized void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static synchronized void userLogout(Context context) {
        if (debug) {
            Log.d(TAG, "shop user logged out (client " + clientId + ")");
        }
    }
}
