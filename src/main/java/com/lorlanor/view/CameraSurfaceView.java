/*
 * A SurfaceView that runs an Android camera preview and flashlight for the recorder, steered by a
 * VideoParam and reporting each outcome through a StateCallBackListener. The surface callbacks
 * drive its lifecycle: surface creation opens and configures the camera, a surface change starts
 * the preview, and destruction stops and releases it. The shared Camera.Parameters object is built
 * in setCameraParameters and reused by the focus, flashlight and buffer-sizing code. Preview
 * frames arrive in three reused NV21 byte buffers, handed either to an outside callback or to this
 * view, which just requeues them. The state listener must be set before the surface appears, since
 * every path reports through it.
 */
package com.lorlanor.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.lorlanor.RecorderInterface;
import com.lorlanor.config.StateCallBackListener;
import com.lorlanor.config.VideoParam;
import com.lorlanor.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements Camera.PreviewCallback {
    private static final String TAG = "CameraSurfaceView-";
    private Context context;
    /**
     * Declared but never read or written anywhere in this class.
     */
    private AlertDialog alertDialog;
    //camera
    private Camera camera;
    /**
     * The holder for this view's own surface; startPreview passes it to the camera as the preview
     * target.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Only read by openCamera's log check; nothing in this class assigns it.
     */
    private boolean isOpen;
    /**
     * Built by setCameraParameters and shared afterwards by setFoucusView, the flashlight methods
     * and setPreviewCallback, which reads the preview size from it to size frame buffers.
     */
    private Camera.Parameters parameters;
    /**
     * Outside frame consumer; when null, this view handles frames itself and just requeues the
     * buffers.
     */
    private Camera.PreviewCallback previewCallback;
    /**
     * Set by the surface callbacks to track whether the surface has been destroyed; nothing in
     * this class reads it.
     */
    private boolean isDestroyed = false;
    //params
    private VideoParam videoParam;
    //state listener
    private StateCallBackListener stateCallBackListener;
    //手机分辨率
    private int screenWidth;
    /**
     * Screen size captured once in the constructor; setFoucusView uses it to place the focus
     * rectangle.
     */
    private int screenHeight;
    /**
     * Kept so setCameraParameters can ask VideoParam for the display orientation matching the
     * current screen rotation.
     */
    private WindowManager windowManager;
    //camera callback
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        // Creation only opens and configures the camera; the preview waits for surfaceChanged,
        // when the surface has a size.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            isDestroyed = false;
            //初始化
            openCamera();
        }

        // Each size or format change restarts the preview on the already opened camera.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            isDestroyed = false;
            //开始预览
            startPreview();
        }

        // stopPreview also releases the camera, so a later surfaceCreated must reopen it.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                isDestroyed = true;
                stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the screen size right away and registers the surface callbacks, so the camera opens
     * once the surface is created, with no further call needed.
     */
    public CameraSurfaceView(Context context, WindowManager windowManager, VideoParam videoParam) {
        super(context);
        this.context = context;
        this.videoParam = videoParam;
        this.windowManager = windowManager;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // A null videoParam is only logged here; openCamera and the other methods later
        // dereference it without checking.
        if (this.videoParam == null) {
            LogUtils.e(TAG + "videoParam is null");
        } else {
            LogUtils.e(TAG + "videoParam videoParam.getVideoW()+" + videoParam.getVideoW() + " videoParam.getVideoH()+" + videoParam.getVideoH());
        }
        surfaceHolder = this.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        // This setting is ignored on newer API levels, where the system picks the buffer type
        // itself, but older devices need it before a camera can draw into the surface.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //callback
        surfaceHolder.addCallback(callback);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        if (isOpen) {
            LogUtils.e(TAG + "camera is opened");
        }
        // Any failure from Camera.open or configuration lands in the catch and is reported as
        // ERR_CAMERA_OPEN rather than thrown.
        try {
            // A camera id of -1 means VideoParam has no camera chosen, so nothing is opened.
            if (videoParam.getCameraId() == -1) {
                LogUtils.e(TAG + "camera open failure");
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_OPEN);
            } else {
                int numbers = Camera.getNumberOfCameras();
                if (videoParam.getCameraId() > numbers) {
                    LogUtils.e(TAG + "camera numbers failure");
                    stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_OPEN);
                } else {
                    // Parameters are applied straight after opening, so the camera is configured
                    // before surfaceChanged starts the preview.
                    camera = Camera.open(videoParam.getCameraId());
                    //设置相机参数
                    setCameraParameters();
                    //锁定
                    camera.lock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG + "camera open failure");
            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_OPEN);
        }
    }

    /**
     * 获取相机
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 获取holder
     */
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /**
     * 设置回调.
     */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        // Stored so startPreview can install it later; if a camera is already open it is installed
        // now. The buffers it receives are queued only in startPreview.
        this.previewCallback = previewCallback;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(previewCallback);
        }
    }

    /**
     * 设置状态回调
     */
    public void setStateCallBackListener(StateCallBackListener stateCallBackListener) {
        this.stateCallBackListener = stateCallBackListener;
    }

    /**
     * 设置相机参数
     */
    public void setCameraParameters() {
        // Does nothing while no camera is open, so calling it before openCamera has no effect.
        if (camera != null) {
            //获取配置参数
            if (videoParam.getCameraId() == VideoParam.CAMERA_BACK_ID) {
                // Preset parameters held in VideoParam for the back or front camera take priority;
                // the camera's current parameters are the fallback when there is no preset or the
                // id matches neither constant.
                parameters = videoParam.getBackParameters();
            } else if (videoParam.getCameraId() == VideoParam.CAMERA_FRONT_ID) {
                parameters = videoParam.getFrontParameters();
            }
            if (parameters == null) {
                parameters = camera.getParameters();
            }

            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewFrameRate(videoParam.getVfps());
            //检查尺寸是否支持(变换宽高比例为适应camera)
            videoParam.checkParam(parameters.getSupportedPreviewSizes());

            LogUtils.e("videoParam.getCameraW(), videoParam.getCameraH()--" + videoParam.getCameraW() + videoParam.getCameraH());
            parameters.setPreviewSize(videoParam.getCameraW(), videoParam.getCameraH());

            // Each optional setting is applied only when the device lists the value as supported,
            // since setParameters can throw on an unsupported value.
            String whiteBalance = Camera.Parameters.WHITE_BALANCE_FLUORESCENT;
            if (isSupported(whiteBalance, parameters.getSupportedWhiteBalance())) {
                LogUtils.e("whiteBalance");
                parameters.setWhiteBalance(whiteBalance);
            }

            String sceneModes = Camera.Parameters.SCENE_MODE_AUTO;
            if (isSupported(sceneModes, parameters.getSupportedSceneModes())) {
                LogUtils.e("sceneModes");
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            }

            String colorEffect = Camera.Parameters.EFFECT_NONE;
            if (isSupported(colorEffect, parameters.getSupportedColorEffects())) {
                LogUtils.e("colorEffect");
                parameters.setColorEffect(colorEffect);
            }

            String antibanding = Camera.Parameters.ANTIBANDING_AUTO;
            if (isSupported(antibanding, parameters.getSupportedAntibanding())) {
                parameters.setAntibanding(antibanding);
            }

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                Log.e("video", Build.MODEL);
                // The listed device models get continuous-picture focus when they offer it; every
                // other device prefers continuous-video, then auto, and keeps its default mode
                // when neither is listed.
                if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL.endsWith("MEIZU MX3")) && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode("continuous-picture");
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
            // Stabilization is a vendor string key, so it is switched on only when the device
            // reports the matching supported flag as "true".
            String videoStabilizationSupported = parameters.get("video-stabilization-supported");
            if ("true".equals(videoStabilizationSupported)) {
                LogUtils.e("video-stabilization-supported");
                parameters.set("video-stabilization", "true");
            }
            //修改对焦
            setFoucusView();
            //设置相机什么参数
            try {
                if (parameters != null) {
                    // The same angle rotates the on-screen preview and sets the rotation stored
                    // with captured images.
                    int orientation = videoParam.getCameraDisplayOrientation(windowManager, videoParam.getCameraId());
                    camera.setDisplayOrientation(orientation);
                    parameters.setRotation(orientation);
                    camera.setParameters(parameters);
                } else {
                    stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_PARAMS);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG + "camera set parameters failure");
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_PARAMS);
            }
        }
    }

    /**
     * 修改对焦点
     */
    private void setFoucusView() {
        // Devices that report zero focus areas get no focus rectangle. Screen pixel values are
        // placed directly into the -1000..1000 area range and clamped; for example, rotation 90 on
        // a 1080x1920 screen gives left 910, right 1010, clamped to 1000, with top 490 and bottom
        // 590.
        if (parameters.getMaxNumFocusAreas() > 0) {
            int top = 0;
            int left = 0;
            int bottom = 0;
            int right = 0;
            // With rotation 0 on a 1080-wide screen this gives left 490, right 590, top 640 and
            // bottom 740.
            if (videoParam.getRotate() == 0 || videoParam.getRotate() == 180) {
                left = screenWidth / 2 - 50;
                right = screenWidth / 2 + 50;
                top = screenWidth / 2 + 100;
                bottom = top + 100;
            } else {
                left = screenHeight / 2 - 50;
                right = screenHeight / 2 + 50;
                top = screenWidth / 2 - 50;
                bottom = top + 100;
            }
            if (left < -1000) {
                left = -1000;
            }
            if (top < -1000) {
                top = -1000;
            }
            if (right > 1000) {
                right = 1000;
            }
            // After clamping, a collapsed or inverted edge is pushed back to keep a box 100 units
            // wide or tall.
            if (left >= right) {
                left = right - 100;
            }
            if (bottom > 1000) {
                bottom = 1000;
            }
            if (top >= bottom) {
                top = bottom - 100;
            }

            LogUtils.e("--left--" + left + "--top--" + top + "--right--" + right + "--bottom--" + bottom);
            List<Camera.Area> listAreas = new ArrayList<Camera.Area>();
            // The single area gets weight 100 out of the 1..1000 range the camera accepts.
            Camera.Area areaFocus = new Camera.Area(new Rect(left, top, right, bottom), 100);
            listAreas.add(areaFocus);
            parameters.setFocusAreas(listAreas);
        }
    }

    /**
     * 打开闪光灯
     */
    private void openLight() {
        if (camera == null) {
            LogUtils.e(TAG + " camera is null");
            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_OPEN);
        } else {
            // Camera id 1 is treated as the front camera, and the torch request is refused with
            // ERR_FLASHLIGHT_FRONT.
            if (1 == videoParam.getCameraId()) {
                LogUtils.e(TAG + " camera is not front");
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_FLASHLIGHT_FRONT);
            } else if (parameters.getSupportedFlashModes() == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                LogUtils.e(TAG + "camera is  not support flash light");
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_FLASHLIGHT_DEVICE_NO);
            } else {
                if (parameters.getFlashMode() == null)
                    return;
                // The torch is switched on only from the off mode; any other current mode leaves
                // the flash unchanged and sends no report.
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    try {
                        camera.setParameters(parameters);
                        videoParam.openLight();
                        stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_FLASHLIGHT_OPEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(TAG + "falsh light open failure");
                        stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_FLASHLIGHT_OPEN);
                    }
                }
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    private void closeLight() {
        if (camera == null) {
            LogUtils.e(TAG + " camera is null");
            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_OPEN);
        } else {
            // When VideoParam already records the light as closed, success is reported without
            // touching the camera.
            if (RecorderInterface.RecorderSwitch.CLOSE == videoParam.getLightMode()) {
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_FLASHLIGHT_CLOSE);
            } else {
                if (parameters.getFlashMode() == null)
                    return;
                // Only torch or on modes are switched off; any other mode returns silently with no
                // report.
                if (!parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH) && !parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON))
                    return;
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                try {
                    camera.setParameters(parameters);
                    // VideoParam's light state changes only after setParameters succeeds, so a
                    // failure leaves it matching the camera.
                    videoParam.closeLight();
                    stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_FLASHLIGHT_CLOSE);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG + "camera falsh flght close failure");
                    stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_FLASHLIGHT_CLOSE);
                }
            }
        }
    }

    public void startPreview() {
        if (camera == null) {
            LogUtils.e(TAG + "camera is null");
            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_OPEN);
        } else {
            try {
                // The display must be attached before startPreview; buffers and the frame callback
                // are then set on the running preview.
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                setPreviewCallback();
            } catch (Exception e) {
                e.printStackTrace();
                stateCallBackListener.callBackState(RecorderInterface.ReturnCode.ERR_CAMERA_STATR_PREVIEW);
                return;
            }
            // Success is reported only when all three steps above complete; a failure reports
            // ERR_CAMERA_STATR_PREVIEW and returns first.
            stateCallBackListener.callBackState(RecorderInterface.ReturnCode.SUCCESS_CAMERA_ININT);
        }
    }

    protected void setPreviewCallback() {
        Camera.Size size = parameters.getPreviewSize();
        if (null != size) {
            // NV21 frame: 12 bits per pixel
            int bufSize = size.width * size.height * 3 / 2;
            try {
                // Three buffers are queued so the camera can fill one while the others are still
                // being handled; frames are dropped when no queued buffer is free.
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                if (null != previewCallback) {
                    camera.setPreviewCallbackWithBuffer(previewCallback);
                } else {
                    camera.setPreviewCallbackWithBuffer(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("startPreview...setPreviewCallback..." + e);
            }
            LogUtils.e("startPreview...setPreviewCallbackWithBuffer...width:" + size.width + " height:" + size.height);
        } else {
            // Without a known preview size no buffers are queued, but the callback is still
            // installed.
            if (null != previewCallback) {
                camera.setPreviewCallbackWithBuffer(previewCallback);
            } else {
                camera.setPreviewCallbackWithBuffer(this);
            }
        }
    }

    /*-----------------------切换相机开始--------------------*/
    private void switchCamera(int cameraId) {
        try {
            // The new id is written into VideoParam first, because openCamera and
            // setCameraParameters read the camera id and its preset parameters from it.
            if (cameraId == VideoParam.CAMERA_FRONT_ID) {
                videoParam.setFrontCamera();
            } else if (cameraId == VideoParam.CAMERA_BACK_ID) {
                videoParam.setBackCamera();
            }
            // The old camera must be released before another can be opened, so stop, open and
            // start run in that order.
            stopPreview();
            openCamera();
            startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the camera as well as stopping it and clears the field, so a later openCamera is
     * needed before the preview can run again.
     */
    public void stopPreview() {
        if (camera != null) {
            try {
                camera.lock();
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG + "stopPreview failure");
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.lock();
                camera.stopPreview();
                // Unlike stopPreview, this also clears the frame callback before releasing the
                // camera.
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG + "stopPreview failure");
            }
        }
    }

    public void switchCamera() {
        // Any id other than the back camera id is treated as front, so switching always goes to
        // the back camera from there.
        if (videoParam.getCameraId() == VideoParam.CAMERA_BACK_ID) {
            switchCamera(VideoParam.CAMERA_FRONT_ID);
        } else {
            switchCamera(VideoParam.CAMERA_BACK_ID);
        }
    }

    /**
     * 打开关闭闪光灯
     */
    public void switchFlashLight() {
        // VideoParam's recorded light mode decides the direction, not the camera's current flash
        // mode.
        if (videoParam.getLightMode() == RecorderInterface.RecorderSwitch.CLOSE) {
            openLight();
        } else {
            closeLight();
        }
    }

    private boolean isSupported(String value, List<String> supported) {
        // A device that reports no list, i.e. null, counts as not supporting the value.
        return supported == null ? false : supported.indexOf(value) >= 0;
    }

    public void onPause() {
        if (camera != null) {
            stopPreview();
        }
    }

    public void onResume() {
        // Restarts the preview only while a camera instance is still held.
        if (camera != null) {
            startPreview();
        }
    }

    public void onDestroy() {
        releaseCamera();
    }

    /**
     * Used only when no outside callback is set; giving each filled buffer back to the camera
     * keeps the three-buffer queue from running dry.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        camera.addCallbackBuffer(data);
    }
}
