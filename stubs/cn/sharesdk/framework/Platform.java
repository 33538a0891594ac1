// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one share target. Its client counts as
// installed; share(params) keeps the parameters, logs them (tag ShareSDK) and reports the share as done through the
// PlatformActionListener's onComplete on the main thread (onError when there is nothing to share).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    /** Action code passed to the listener for a share. */
    static final int ACTION_SHARE = 9;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform() {
    }

    public abstract String getName();

    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        final HashMap<String, Object> result = new HashMap<String, Object>();
        final boolean empty = params == null || params.values.isEmpty();
        if (!empty) {
            result.putAll(params.values);
        }
        Log.i("ShareSDK", getName() + " share " + result);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (empty) {
                    l.onError(Platform.this, ACTION_SHARE,
                            new IllegalArgumentException("nothing to share"));
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, result);
                }
            }
        });
    }

    /** The share content; each platform has its own subclass Xxx.ShareParams. */
    public static class ShareParams {

        final HashMap<String, Object> values = new HashMap<String, Object>();

        public ShareParams() {
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }
}
