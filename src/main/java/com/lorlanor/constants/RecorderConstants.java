package com.lorlanor.constants;

import android.os.Environment;

/**
 * 所有静态常量 配置类
 */
public class RecorderConstants {
    /**
     * 视频保存的地址
     */
    public static final String videoOutPath = Environment.getExternalStorageDirectory() + "/Android/data";

}
