package com.example.cloudvideo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.cloudvideo.BuildConfig;
import com.example.cloudvideo.contants.Contants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared static helpers: device and network state, cache folders, screen sizes, the soft
 * keyboard, and the time texts of the lists. All times are epoch milliseconds.
 */
public class Utils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Two clicks closer together than this count as one.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    // ---------------------------------------------------------------- device and system

    public static int getAndroidOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Contants.NETWORK_NONE when there is no connected network, NETWORK_WIFI on Wi-Fi (or
     * Ethernet), NETWORK_GPRS on a mobile or any other connection.
     */
    @SuppressWarnings("deprecation")
    public static int getNetWorkStatus(Context context) {
        if (context == null) {
            return Contants.NETWORK_NONE;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return Contants.NETWORK_NONE;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return Contants.NETWORK_NONE;
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                return Contants.NETWORK_WIFI;
            }
            return Contants.NETWORK_GPRS;
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown; requests are let through.
            return Contants.NETWORK_GPRS;
        }
    }

    /**
     * A stable id of this installation: the system's ANDROID_ID, or a random id when there is
     * none. It is kept in SPUtils under Contants.DEVICE_ID, so it never changes afterwards. It
     * is always longer than 9 characters.
     */
    public static synchronized String getDeviceId(Context context) {
        SPUtils spUtils = SPUtils.getInstance(context);
        String deviceId = spUtils.getData(Contants.DEVICE_ID, null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            deviceId = null;
        }
        // The emulator's well-known fixed id is shared by many devices, so it is not used.
        if (TextUtils.isEmpty(deviceId) || deviceId.length() < 10 || "9774d56d682e549c".equals(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        spUtils.saveData(Contants.DEVICE_ID, deviceId);
        return deviceId;
    }

    /**
     * The distribution channel: the manifest meta-data "UMENG_CHANNEL" when set, else the build
     * flavour.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return BuildConfig.FLAVOR;
    }

    /**
     * The app's version name, e.g. "3.5.1".
     */
    public static String getSofftVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        } catch (Exception ignored) {
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Full class name of the activity shown: the context itself when it is an activity, else the
     * top activity of this app's task; "" when unknown.
     */
    @SuppressWarnings("deprecation")
    public static String getRunningActivityName(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current.getClass().getName();
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // ---------------------------------------------------------------- files

    /**
     * Root of the app's cache folders: "CloudVideo" on the external storage when it is mounted
     * and writable, else in the process's temporary folder (the app's own cache folder on
     * Android).
     */
    public static String getFilePath() {
        File root = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                root = new File(Environment.getExternalStorageDirectory(), "CloudVideo");
                if (!(root.isDirectory() || root.mkdirs()) || !root.canWrite()) {
                    root = null;
                }
            }
        } catch (Exception e) {
            root = null;
        }
        if (root == null) {
            root = new File(System.getProperty("java.io.tmpdir"), "CloudVideo");
        }
        return root.getAbsolutePath();
    }

    /**
     * Creates the cache folders named in Contants.
     */
    public static void createAllCacheFiles() {
        String[] dirs = {Contants.cachePath, Contants.PicCachePath, Contants.DefaultPicPath,
                Contants.ApkCachePath, Contants.VideoCachePath};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Moves the file into the folder, keeping its name (the folder is created if needed). Falls
     * back to copy and delete when a rename is not possible, e.g. across storages. Returns
     * whether the file is now in the folder.
     */
    public static boolean moveFile(String srcPath, String destDir) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destDir)) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File dest = new File(dir, src.getName());
        if (dest.getAbsolutePath().equals(src.getAbsolutePath())) {
            return true;
        }
        if (src.renameTo(dest)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
        src.delete();
        return true;
    }

    // ---------------------------------------------------------------- images

    /**
     * A smaller copy of the image for display and upload: scaled down by powers of two until it
     * fits 480 x 800 (either orientation), re-encoded as JPEG. Returns the image itself when it
     * already fits or cannot be re-encoded, null for null.
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        int longSide = Math.max(image.getWidth(), image.getHeight());
        int shortSide = Math.min(image.getWidth(), image.getHeight());
        int sampleSize = 1;
        while (longSide / sampleSize > 800 || shortSide / sampleSize > 480) {
            sampleSize *= 2;
        }
        if (sampleSize == 1) {
            return image;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            return image;
        }
        byte[] bytes = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return result != null ? result : image;
    }

    // ---------------------------------------------------------------- screen and views

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenWithAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides the soft keyboard shown for the edit text.
     */
    public static void ColoseJianPan(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && editText != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the edit text and shows the soft keyboard for it.
     */
    public static void showJianPan(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Height all rows of the list take (header and footer rows included), with dividers and
     * padding, measured at the list's width.
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            if (item == null) {
                continue;
            }
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, heightSpec);
            total += item.getMeasuredHeight();
        }
        if (count > 1) {
            total += listView.getDividerHeight() * (count - 1);
        }
        return total + listView.getPaddingTop() + listView.getPaddingBottom();
    }

    /**
     * True when called again within 800 ms of the last accepted click; the caller then ignores
     * the click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---------------------------------------------------------------- texts

    /**
     * The query of a URL ("a=1&b=x%20y") as a map; values are URL-decoded, a key without "=" maps
     * to "". Never null.
     */
    public static HashMap<String, String> parseRequestBody(String query) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        // A fragment after '#' is not part of the query.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals >= 0 ? pair.substring(0, equals) : pair;
            String value = equals >= 0 ? pair.substring(equals + 1) : "";
            key = decode(key);
            if (key.length() > 0) {
                map.put(key, decode(value));
            }
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The date as "yyyy-MM-dd".
     */
    public static String dateToStrNoHHmm(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * A play time as "mm:ss", or "h:mm:ss" from one hour on. Negative gives "00:00".
     */
    public static String getShowTime(long milliseconds) {
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Time left until startTime as {days, hours}: whole days, then the hours of the rest rounded
     * up (2 days 3.5 hours gives {2, 4}, 30 minutes gives {0, 1}). A start already passed gives
     * {0, 0}.
     */
    public static long[] getCountDown(long startTime) {
        long left = startTime - System.currentTimeMillis();
        if (left <= 0) {
            return new long[]{0, 0};
        }
        long days = left / DAY;
        long rest = left % DAY;
        long hours = (rest + HOUR - 1) / HOUR;
        return new long[]{days, hours};
    }

    /**
     * How long a topic still runs until toTime: "还剩N天", "还剩N小时", "还剩N分钟" (largest whole
     * unit, at least one minute), or "已结束" once toTime has passed.
     */
    public static String timeToCurrentDay(long toTime) {
        long left = toTime - System.currentTimeMillis();
        if (left <= 0) {
            return "已结束";
        }
        if (left >= DAY) {
            return "还剩" + (left / DAY) + "天";
        }
        if (left >= HOUR) {
            return "还剩" + (left / HOUR) + "小时";
        }
        return "还剩" + Math.max(1, left / MINUTE) + "分钟";
    }

    /**
     * Age of a video: "刚刚" (under a minute), "N分钟前", "N小时前", "N天前" (under 30 days),
     * else the date "yyyy-MM-dd". A time in the future counts as "刚刚".
     */
    public static String dateAndNowDateChanBie(long createTime) {
        long passed = System.currentTimeMillis() - createTime;
        if (passed < MINUTE) {
            return "刚刚";
        }
        if (passed < HOUR) {
            return (passed / MINUTE) + "分钟前";
        }
        if (passed < DAY) {
            return (passed / HOUR) + "小时前";
        }
        if (passed < 30 * DAY) {
            return (passed / DAY) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(createTime));
    }

    /**
     * Publishing day of an album, by calendar day: "今天", "昨天", "N天前" (up to 30 days), else
     * the date "yyyy-MM-dd". A day in the future counts as "今天".
     */
    public static String albumDateAndNowDateChaBie(long createTime) {
        long days = calendarDaysBetween(createTime, System.currentTimeMillis());
        if (days <= 0) {
            return "今天";
        }
        if (days == 1) {
            return "昨天";
        }
        if (days <= 30) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(createTime));
    }

    /**
     * Time of a dynamic-feed entry: "刚刚", "N分钟前", "N小时前" within the last day, then
     * "昨天 HH:mm" for the previous calendar day, "MM-dd HH:mm" within this year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String dateDynamicTime(long createTime) {
        long now = System.currentTimeMillis();
        long passed = now - createTime;
        if (passed < MINUTE) {
            return "刚刚";
        }
        if (passed < HOUR) {
            return (passed / MINUTE) + "分钟前";
        }
        long days = calendarDaysBetween(createTime, now);
        if (days == 0) {
            return (passed / HOUR) + "小时前";
        }
        Date date = new Date(createTime);
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(createTime);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Number of calendar days from the day of "from" to the day of "to" (local time zone).
     */
    private static long calendarDaysBetween(long from, long to) {
        return (startOfDay(to) - startOfDay(from) + DAY / 2) / DAY;
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
