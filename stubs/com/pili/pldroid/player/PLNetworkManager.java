// Stand-in for the Qiniu PLDroid player (com.pili.pldroid.player.PLNetworkManager): keeps the list of
// playback domains given to startDnsCacheService until stopDnsCacheService; no lookups are made.
package com.pili.pldroid.player;

import android.content.Context;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class PLNetworkManager {

    private static final PLNetworkManager instance = new PLNetworkManager();

    private final List<String> domains = new ArrayList<String>();

    private PLNetworkManager() {
    }

    public static PLNetworkManager getInstance() {
        return instance;
    }

    /** @throws UnknownHostException when a domain name is null or blank */
    public synchronized void startDnsCacheService(Context context, String[] names) throws UnknownHostException {
        domains.clear();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name == null || name.trim().length() == 0) {
                throw new UnknownHostException("empty domain name");
            }
            domains.add(name.trim());
        }
    }

    public synchronized void stopDnsCacheService(Context context) {
        domains.clear();
    }
}
