package com.lorlanor.coutdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Countdown before a hands-free recording: onTimerStart() shows 3, 2, 1 in the tips text, one a
 * second, with the camera-switch and complete buttons (and the optional extra view) hidden, then
 * restores them and calls onRecordStart(). onTimerStop() cancels a running countdown; when the
 * countdown has already started a recording it asks the screen to stop it (onRecordStop()).
 */
public class CountDownTips {

    public interface OnCountDownRecordListener {
        /** The countdown reached zero: start recording. */
        void onRecordStart();

        /** Stop the recording the countdown started. */
        void onRecordStop();

        /** The countdown starts: hide whatever covers the preview (e.g. the settings popup). */
        void hiddenView();
    }

    public static final int COUNT_DOWN_SECONDS = 3;

    private final TextView tipsView;
    private final View extraView;
    private final ImageView switchCameraBtn;
    private final ImageView completeBtn;
    private final Context context;
    private final OnCountDownRecordListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean counting;
    private boolean recordStarted;
    private int remaining;
    private int switchCameraVisibility;
    private int completeVisibility;
    private int extraVisibility;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            remaining--;
            if (remaining > 0) {
                showNumber();
                handler.postDelayed(this, 1000);
            } else {
                counting = false;
                restoreViews();
                recordStarted = true;
                if (listener != null) {
                    listener.onRecordStart();
                }
            }
        }
    };

    /**
     * @param tipsView        shows the remaining seconds
     * @param extraView       another view to hide during the countdown, may be null
     * @param switchCameraBtn hidden during the countdown, may be null
     * @param completeBtn     hidden during the countdown, may be null
     */
    public CountDownTips(TextView tipsView, View extraView, ImageView switchCameraBtn, ImageView completeBtn,
                         Context context, OnCountDownRecordListener listener) {
        this.tipsView = tipsView;
        this.extraView = extraView;
        this.switchCameraBtn = switchCameraBtn;
        this.completeBtn = completeBtn;
        this.context = context;
        this.listener = listener;
    }

    public boolean isCounting() {
        return counting;
    }

    public void onTimerStart() {
        if (counting) {
            return;
        }
        counting = true;
        recordStarted = false;
        remaining = COUNT_DOWN_SECONDS;
        if (listener != null) {
            listener.hiddenView();
        }
        if (switchCameraBtn != null) {
            switchCameraVisibility = switchCameraBtn.getVisibility();
            switchCameraBtn.setVisibility(View.GONE);
        }
        if (completeBtn != null) {
            completeVisibility = completeBtn.getVisibility();
            completeBtn.setVisibility(View.GONE);
        }
        if (extraView != null) {
            extraVisibility = extraView.getVisibility();
            extraView.setVisibility(View.GONE);
        }
        showNumber();
        handler.postDelayed(tick, 1000);
    }

    public void onTimerStop() {
        if (counting) {
            counting = false;
            handler.removeCallbacks(tick);
            restoreViews();
        } else if (recordStarted) {
            recordStarted = false;
            if (listener != null) {
                listener.onRecordStop();
            }
        }
    }

    private void showNumber() {
        if (tipsView != null) {
            tipsView.setText(String.valueOf(remaining));
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    private void restoreViews() {
        if (tipsView != null) {
            tipsView.setText("");
            tipsView.setVisibility(View.GONE);
        }
        if (switchCameraBtn != null) {
            switchCameraBtn.setVisibility(switchCameraVisibility);
        }
        if (completeBtn != null) {
            completeBtn.setVisibility(completeVisibility);
        }
        if (extraView != null) {
            extraView.setVisibility(extraVisibility);
        }
    }
}
