// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): start() takes the device's
// last known location from Android's LocationManager (GPS provider first when the option opens GPS,
// then the network provider), converts it to the option's coordinate type (wgs84, gcj02 or bd09ll),
// looks the address up with Geocoder when the option asks for it, and reports the result to every
// registered BDLocationListener on the main thread. With a scan span of 1000 ms or more it reports
// again every span until stop(). Without any fix it reports a result of a non-GPS, non-network type
// without coordinates, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile int session;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            requestOnce(session, new LocationClientOption(option));
            if (option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        session++;
        mainHandler.post(scan);
    }

    public void stop() {
        started = false;
        session++;
        mainHandler.removeCallbacks(scan);
    }

    /** Takes the fix on the calling (main) thread; only the address lookup runs on a worker. */
    private void requestOnce(final int forSession, final LocationClientOption opts) {
        final BDLocation location = new BDLocation();
        final Location fix = locate(opts, location);
        if (fix == null || !opts.isNeedAddress) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(forSession, location);
                }
            });
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                location.setAddrStr(addressOf(fix.getLatitude(), fix.getLongitude()));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(forSession, location);
                    }
                });
            }
        }, "BDLocation-address");
        worker.setDaemon(true);
        worker.start();
    }

    private void deliver(int forSession, BDLocation location) {
        if (!started || forSession != session) {
            return;
        }
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener l : copy) {
            l.onReceiveLocation(location);
        }
    }

    /** Fills the result from the last known fix and returns that fix (null when there is none). */
    private Location locate(LocationClientOption opts, BDLocation result) {
        Location fix = null;
        int type = BDLocation.TYPE_NO_FIX;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            if (opts.openGps) {
                // Only the fix Android has already cached is read, and no provider is asked for a
                // new one, so a device with no cached fix gets a no-fix result on every scan; the
                // SDK instead runs its own positioning.
                fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (fix == null) {
                fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        }
        if (fix == null) {
            result.setLocType(BDLocation.TYPE_NO_FIX);
            return null;
        }
        double[] coords = convert(fix.getLatitude(), fix.getLongitude(), opts.coorType);
        result.setLocType(type);
        result.setLatitude(coords[0]);
        result.setLongitude(coords[1]);
        return fix;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private String addressOf(double lat, double lon) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // The address comes from Android's Geocoder rather than from the SDK's own reverse
            // geocoding, so its wording follows the device's geocoder and locale, and it stays
            // null when no geocoder is present or the lookup fails.
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address a = found.get(0);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                if (a.getAddressLine(i) != null) {
                    sb.append(a.getAddressLine(i));
                }
            }
            if (sb.length() == 0) {
                String[] parts = {a.getCountryName(), a.getAdminArea(), a.getLocality(),
                        a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare()};
                for (String p : parts) {
                    if (p != null) {
                        sb.append(p);
                    }
                }
            }
            return sb.length() == 0 ? null : sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- coordinate systems: WGS-84 (device) -> GCJ-02 -> BD-09 ----

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    static double[] convert(double lat, double lon, String coorType) {
        if (coorType == null || "wgs84".equalsIgnoreCase(coorType) || outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        double[] gcj = wgsToGcj(lat, lon);
        if ("bd09ll".equalsIgnoreCase(coorType)) {
            return gcjToBd(gcj[0], gcj[1]);
        }
        return gcj;
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] wgsToGcj(double lat, double lon) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    private static double[] gcjToBd(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double transformLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double transformLon(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
