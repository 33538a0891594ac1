/*
 * Builds a drop-down popup of three radio buttons for the recording screen: aspect ratio, flash
 * and countdown. The constructor inflates the layout, configures the window and registers itself
 * as the click listener. Ratio and flash clicks are forwarded to a ControlRecordListener that the
 * caller sets, and they do nothing until one is set. The most recently constructed popup is kept
 * in a static field so closePopWindow can dismiss it from anywhere. Before each drop-down show,
 * the flash button's activated state is refreshed from the record kit's camera facing.
 */
package com.lorlanor.popupwindown;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.example.cloudvideo.R;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.lorlanor.coutdown.CountDownSwitch;
import com.lorlanor.coutdown.CountDownTips;

/**
 * 更多控制器
 */
public class ControlPopupwindow extends PopupWindow implements View.OnClickListener {

    private View myView;
    //比例开关
    private RadioButton switch_ratio;
    //闪光灯开关
    private RadioButton switch_light;
    //倒计时开关
    private RadioButton rbCountdownSwitch;

    private Context mContext;

    private KSYRecordKit mKSYRecordKit;

    /**
     * Assigned in init, so it holds the last constructed popup; closePopWindow can no longer reach
     * popups built before it.
     */
    private static ControlPopupwindow instance;
    //当前是否为第一种模式？
    private boolean isRatioMode_1_1 = true;
    /**
     * 负责UI操作的接口
     */
    private ControlRecordListener controlRecordListener;

    /**
     * 关闭popWindown
     */
    public static void closePopWindow() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    public ControlPopupwindow(Context context, KSYRecordKit recordKit) {
        mContext = context;
        mKSYRecordKit = recordKit;
        init();
    }

    private void init() {
        // 加载popupwindow的布局文件
        myView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_control, null);
        switch_ratio = (RadioButton) myView.findViewById(R.id.switch_ratio);
        switch_light = (RadioButton) myView.findViewById(R.id.switch_light);
        rbCountdownSwitch = (RadioButton) myView.findViewById(R.id.rbCountdownSwitch);

        setContentView(myView);
        instance = this;
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);//可触摸
        setFocusable(true);//可获取焦点
        setOutsideTouchable(true);
        // A non-null background, here fully transparent, is what lets the outside-touch setting
        // dismiss the window when the user taps outside it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        switch_ratio.setOnClickListener(this);
        switch_light.setOnClickListener(this);
        rbCountdownSwitch.setOnClickListener(this);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Activated is true only for the back camera, while selected is set true for both facings.
        int currentCameraType = mKSYRecordKit.getCameraFacing();
        if (currentCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            //后置摄像头
            switch_light.setActivated(true);
            switch_light.setSelected(true);
        } else {
            //前置摄像头状态
            switch_light.setActivated(false);
            switch_light.setSelected(true);
        }
        super.showAsDropDown(anchor);
    }


    //属性动画
    public void startPropertyAnim(float start, float end) {
        // Nothing happens while the popup is hidden; otherwise all three buttons rotate together
        // from start to end degrees over 500 ms, so 0 to 90 turns each a quarter turn.
        if (isShowing()) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(switch_ratio, "rotation", start, end);
            ObjectAnimator rotation2 = ObjectAnimator.ofFloat(switch_light, "rotation", start, end);
            ObjectAnimator rotation3 = ObjectAnimator.ofFloat(rbCountdownSwitch, "rotation", start, end);
            AnimatorSet set = new AnimatorSet();
            set.play(rotation).with(rotation2).with(rotation3);
            set.setDuration(500);
            set.start();
        }
    }

    public void setCountDownTips(CountDownTips tips) {
        // The countdown button's clicks are handled by the CountDownSwitch built here with the
        // given tips, and this class keeps no reference to it.
        new CountDownSwitch(rbCountdownSwitch, tips);
    }


    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (controlRecordListener != null) {
            if (v == switch_ratio) {
                controlRecordListener.switchRatio(v);
            }
            if (v == switch_light) {
                controlRecordListener.switchLight(v);
            }
            //倒计时按钮的事件交给 CountDownSwitch 自己管理
        }
    }


    public void setControlRecordListener(ControlRecordListener controlRecordListener) {
        this.controlRecordListener = controlRecordListener;
    }

    public interface ControlRecordListener {

        void switchRatio(View view);

        void switchLight(View view);
    }

    /**
     * Enables or disables only the countdown button; the ratio and flash buttons keep their state.
     */
    public void settCountSwitchEnable(boolean b) {
        rbCountdownSwitch.setEnabled(b);
    }
}
