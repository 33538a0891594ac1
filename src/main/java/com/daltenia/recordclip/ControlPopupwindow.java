/*
 * A dropdown popup with three radio-button controls for a KSYRecordKit recorder: ratio, light and
 * countdown. Building it inflates the layout, wires up clicks and stores the popup as the static
 * instance that closePopWindow dismisses. Before it shows, it reads the kit's camera facing to set
 * the light button's state. Ratio and light clicks go to a registered ControlRecordListener, while
 * setCountDownTips hands the countdown button to a CountDownSwitch.
 */
package com.daltenia.recordclip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.example.cloudvideo.R;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.lorlanor.coutdown.CountDownSwitch;
import com.lorlanor.coutdown.CountDownTips;

public class ControlPopupwindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Holds the most recently built popup, set in init, so the static closePopWindow can reach it
	 * without a reference.
	 */
	private static ControlPopupwindow instance;
	private Context mContext;
	private KSYRecordKit mKSYRecordKit;
	private View myView;
	private ControlRecordListener controlRecordListener;
	private RadioButton switch_ratio;
	private RadioButton switch_light;
	private RadioButton rbCountdownSwitch;
	private boolean isRatioMode_1_1 = true;

	public ControlPopupwindow(Context context, KSYRecordKit ksyRecordKit) {
		this.mContext = context;
		this.mKSYRecordKit = ksyRecordKit;
		init();
	}

	public static void closePopWindow() {
		if (instance != null && instance.isShowing()) {
			instance.dismiss();
		}
	}

	private void init() {
		myView = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_control, null);
		this.switch_ratio = (RadioButton) myView.findViewById(R.id.switch_ratio);
		this.switch_light = (RadioButton) myView.findViewById(R.id.switch_light);
		this.rbCountdownSwitch = (RadioButton) myView.findViewById(R.id.rbCountdownSwitch);

		setContentView(myView);
		instance = this;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background (color 0) together with outside-touchable lets a touch outside
		// the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.switch_ratio.setOnClickListener(this);
		this.switch_light.setOnClickListener(this);
		this.rbCountdownSwitch.setOnClickListener(this);

	}

	@Override
	public void showAsDropDown(View parent) {
		// Selected is set to true in both branches; only activated differs, true for the front
		// camera and false otherwise.
		if (mKSYRecordKit.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			switch_light.setActivated(true);
			switch_light.setSelected(true);
		} else {
			//如果是后置摄像头,则关闭闪光灯
			switch_light.setActivated(false);
			switch_light.setSelected(true);
		}
		super.showAsDropDown(parent);
	}

	/**
	 * Rotates all three buttons together from start to end degrees over 500 ms, so 0 to 90 turns
	 * each button a quarter turn; nothing happens while the popup is hidden.
	 */
	public void startPropertyAnim(float start, float end) {
		if (isShowing()) {
			ObjectAnimator switchRatio_anim = ObjectAnimator.ofFloat(switch_ratio, "rotation",
					new float[]{start, end});
			ObjectAnimator switchLight_anim = ObjectAnimator.ofFloat(switch_light, "rotation",
					new float[]{start, end});
			ObjectAnimator rbCountdownSwitch_anim = ObjectAnimator.ofFloat(rbCountdownSwitch, "rotation",
					new float[]{start, end});

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(switchRatio_anim).with(switchLight_anim).with(rbCountdownSwitch_anim);
			animatorSet.setDuration(500);
			animatorSet.start();
		}
	}

	public void setCountDownTips(CountDownTips tips) {
		// Dismisses the popup first, then gives the countdown button and tips to a new
		// CountDownSwitch, which no field keeps.
		dismiss();
		//倒计时
		new CountDownSwitch(rbCountdownSwitch, tips);
	}

	public void setControlRecordListener(ControlRecordListener controlRecordListener) {
		this.controlRecordListener = controlRecordListener;
	}

	@Override
	public void onClick(View v) {
		// With no listener every click is ignored, and clicks on the countdown button never reach
		// the listener here.
		if (controlRecordListener != null) {
			if (v == switch_ratio) {
				controlRecordListener.switchRatio(v);
			}
			if (v == switch_light) {
				controlRecordListener.switchLight(v);
			}
		}
	}

	public void settCountSwitchEnable(boolean enable) {
		rbCountdownSwitch.setEnabled(enable);
	}

	public interface ControlRecordListener {
		void switchRatio(View v);
		void switchLight(View v);
	}
}
