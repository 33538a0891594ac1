package com.example.cloudvideo.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts sent with an upload.
 */
public class DeviceUtils {

    /**
     * The maker, e.g. "Xiaomi".
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The model, e.g. "MI 6".
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The name of the SIM's operator, or null when there is no SIM or it cannot be read.
     */
    public static String getSimOperatorInfo(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null || telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String name = telephonyManager.getSimOperatorName();
            return TextUtils.isEmpty(name) ? null : name;
        } catch (Exception e) {
            return null;
        }
    }
}
