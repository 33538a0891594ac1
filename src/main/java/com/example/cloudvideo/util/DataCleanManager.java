package com.example.cloudvideo.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties the app's cache folders.
 */
public class DataCleanManager {

    /**
     * Deletes everything inside each folder; the folders themselves stay, so later writes into
     * them still work. Null entries and missing folders are skipped.
     */
    public static void cleanCustomCache(String[] dirs) {
        if (dirs == null) {
            return;
        }
        for (String dir : dirs) {
            if (dir != null) {
                deleteContents(new File(dir));
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Total size in bytes of the files under the folder (or of the file itself); 0 when it does
     * not exist.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count for display: below 1 KB in bytes with one decimal ("0.0Byte", "512.0Byte"),
     * then KB, MB, GB and TB with two decimals ("1.50KB", "2.00MB").
     */
    public static String getFormatSize(double size) {
        if (size < 0) {
            size = 0;
        }
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kiloByte;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value = value / 1024;
            unit++;
        }
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
