/*
 * Declares the control surface of a camera recorder: preview lifecycle, recording start, pause,
 * resume and stop, camera and flash switching, encoder and output settings, beauty filters, and
 * recorded parts. Most actions and setters report their outcome as a ReturnCode, and on/off
 * options are passed as RecorderSwitch values.
 */
package com.lorlanor;

public interface RecorderInterface {


    void OnDestroy();

    ReturnCode onPause();

    ReturnCode onResume();

    ReturnCode startRecord();

    ReturnCode pauserRecord();

    ReturnCode resumeRecord();

    ReturnCode stopRecord();

    RecorderStatus getRecordStatus();

    ReturnCode changeCamera();

    ReturnCode switchLight(RecorderSwitch status);

    ReturnCode setCameraDefault(int id);

    ReturnCode setVideoSize(int quality, int multiple);

    ReturnCode setFps(int fps);

    ReturnCode setGop(int gop);

    ReturnCode setBps(int bps);

    ReturnCode setFormat(String format);

    ReturnCode selectAudioEncoder(String type);

    ReturnCode setBeautyParam(float smoothness, float whiteness, float ruddiness);

    ReturnCode setTempPath(String path);

    ReturnCode setOutputPath(String path);

    ReturnCode setPngPath(String path);

    ReturnCode switchBeauty(RecorderSwitch status);

    RecorderSwitch getBeautyStatus();

    boolean isFrontCamera();

    ReturnCode switchDebug(RecorderSwitch status);

    ReturnCode setManualFocuse(RecorderSwitch status);

    ReturnCode setRotation(int value);

    void setSurfaceVisibility(int visibility);

    ReturnCode setDefaultFoucsImage(int resId, int size);

    long getDuration();

    int getPartCount();

    ReturnCode deletePart(int partNumber);

    /**
     * Contains both transitional states (PAUSEING, STOPING) and settled ones (PAUSE, STOP), so a
     * status check may observe a transition that is still in progress.
     */
    enum RecorderStatus {
        RECORDING, PAUSEING, PAUSE, STOPING, STOP
    }

    /**
     * Used as the on/off argument of switchLight, switchBeauty, switchDebug and setManualFocuse,
     * and as the result of getBeautyStatus.
     */
    public enum RecorderSwitch {
        OPEN, CLOSE
    }

    /**
     * Success and error outcomes share one enum, so callers test for a specific constant rather
     * than a success flag.
     */
    public enum ReturnCode {
        SUCCESS_CAMERA_ININT, SUCCESS_RECORD_ININT, SUCCESS_RECORD_START, SUCCESS_RECORD_STOP,
        SUCCESS_FLASHLIGHT_OPEN, SUCCESS_FLASHLIGHT_CLOSE,
        ERR_CAMERA_OPEN, ERR_CAMERA_STATR_PREVIEW, ERR_CAMERA_NO_BACK, ERR_CAMERA_SWITCH,
        ERR_CAMERA_PARAMS,
        ERR_FLASHLIGHT_DEVICE_NO, ERR_FLASHLIGHT_FRONT,
        ERR_FLASHLIGHT_CLOSE, ERR_FLASHLIGHT_OPEN,
        ERR_RECORD_PARAMS, ERR_RECORD_ININT, ERR_RECORD_START,
        ERR_UNKONW, SUCCESS_RECORD_CANCLE
    }

    public enum CameraId {
        FRONTCAMERA, BACKCAMERA
    }
}
