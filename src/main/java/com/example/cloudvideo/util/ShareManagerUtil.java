package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the last finished upload (set by VideoUpLoaderService) for the share or retry that the
 * next screen offers. The upload state itself ("VIDEO_IS_UPLOAD") is kept in SPUtils and survives
 * a restart of the app, so the bean is also written to the cache folder and read back from there
 * when this process has none yet.
 */
public class ShareManagerUtil {

    private static ShareManagerUtil instance;

    private VideoUploadBean videoUploadBean;

    private ShareManagerUtil() {
    }

    public static synchronized ShareManagerUtil getInitialization() {
        if (instance == null) {
            instance = new ShareManagerUtil();
        }
        return instance;
    }

    /**
     * The last upload, or null when none has been recorded.
     */
    public synchronized VideoUploadBean getVideoUploadBean() {
        if (videoUploadBean == null) {
            videoUploadBean = readStored();
        }
        return videoUploadBean;
    }

    public synchronized void setVideoUploadBean(VideoUploadBean videoUploadBean) {
        this.videoUploadBean = videoUploadBean;
        store(videoUploadBean);
    }

    private static File storeFile() {
        return new File(Contants.cachePath, "upload/last_upload.dat");
    }

    private static void store(VideoUploadBean bean) {
        File file = storeFile();
        if (bean == null) {
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        boolean written = false;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(bean);
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        if (!written) {
            // A bean that cannot be written is kept in memory only; no older one is left behind.
            file.delete();
        }
    }

    private static VideoUploadBean readStored() {
        File file = storeFile();
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            Object object = in.readObject();
            return object instanceof VideoUploadBean ? (VideoUploadBean) object : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
