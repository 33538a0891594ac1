// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.capture.CameraCapture): the camera a
// KSYRecordKit previews from. It opens the device camera (android.hardware.Camera) of the wanted
// facing, so getCameraParameters / setCameraParameters and the torch act on the real camera; with no
// such camera, getCameraParameters gives null.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraCapture {

    private Camera camera;

    public CameraCapture() {
    }

    /** Opens the first camera facing that way; false when there is none or it cannot be opened. */
    public synchronized boolean open(int facing) {
        close();
        try {
            int count = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < count; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    camera = Camera.open(id);
                    return camera != null;
                }
            }
        } catch (RuntimeException e) {
            camera = null;
        }
        return false;
    }

    public synchronized void close() {
        if (camera != null) {
            try {
                camera.release();
            } catch (RuntimeException ignored) {
                // already released by the system
            }
            camera = null;
        }
    }

    /** The open camera's parameters, or null when no camera is open. */
    public synchronized Camera.Parameters getCameraParameters() {
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized void setCameraParameters(Camera.Parameters parameters) {
        if (camera == null || parameters == null) {
            return;
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
            // the camera refused the values; it keeps its old ones
        }
    }

    /** Switches the torch; false when no camera is open or it has no torch. */
    public synchronized boolean setTorch(boolean on) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            return false;
        }
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        setCameraParameters(parameters);
        return true;
    }
}
