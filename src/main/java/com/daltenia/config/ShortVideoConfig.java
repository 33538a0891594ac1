package com.daltenia.config;

/**
 * Recording settings of the KSY record screen, handed to KSYRecordKit in RecordActivity.inintRecord.
 * The numbers are the kit's constants: resolution 3 = 720P (720x1280), codec 1 = H.264 (AVC),
 * encode method 2 = hardware (1 software-compat, 3 software), profile 1 = balance.
 * fps and bitrates of 0 or less leave the kit's defaults.
 */
public class ShortVideoConfig {

    public static final int RESOLUTION_720P = 3;
    public static final int CODEC_ID_AVC = 1;
    public static final int ENCODE_METHOD_HARDWARE = 2;
    public static final int ENCODE_PROFILE_BALANCE = 1;

    /** frames per second */
    public float fps = 20f;
    /** kbps */
    public int videoBitrate = 2000;
    /** kbps */
    public int audioBitrate = 48;
    public int resolution = RESOLUTION_720P;
    public int encodeType = CODEC_ID_AVC;
    public int encodeMethod = ENCODE_METHOD_HARDWARE;
    public int encodeProfile = ENCODE_PROFILE_BALANCE;
    /** record rotated by 90 degrees */
    public boolean isLandscape = false;
}
