// Stand-in for LitePal 1.x (org.litepal.LitePalApplication): the application base class that keeps
// the application context for the database helper in org.litepal.tablemanager.Connector.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /**
     * The application context the database lives in: the running application as the framework
     * reports it, else the last LitePalApplication constructed.
     */
    public static Context getContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception e) {
            // not available: fall back to the stored instance
        }
        if (sContext == null) {
            throw new IllegalStateException("LitePal: no application context");
        }
        return sContext;
    }
}
