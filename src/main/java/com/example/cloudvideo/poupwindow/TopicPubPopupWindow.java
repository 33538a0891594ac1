/*
 * Offers a bottom sheet of four text choices (video, image, text, cancel) that slides in with an
 * animation style. Every click goes through the one onClick, which tells the choices apart by view
 * identity. Cancel always dismisses. The other three call the PubTouTiaoListener and leave the
 * window open for the caller to close, and when no listener has been set they only dismiss it.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 发布弹窗 of the topic screens: 视频 / 图片 / 文字 / 取消, shown from the bottom. The three choices go to
 * the PubTouTiaoListener; the caller dismisses the window.
 */
public class TopicPubPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface PubTouTiaoListener {
        void recordVideoListener();

        void uploadImageListener();

        void uploadTextListener();
    }

    private TextView tvPubVideo;
    private TextView tvPubImage;
    private TextView tvPubText;
    private TextView tvPubCancel;
    private PubTouTiaoListener pubTouTiaoListener;

    public TopicPubPopupWindow(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_topic_pub_popupwindow, null);
        tvPubVideo = (TextView) view.findViewById(R.id.tvPubVideo);
        tvPubImage = (TextView) view.findViewById(R.id.tvPubImage);
        tvPubText = (TextView) view.findViewById(R.id.tvPubText);
        tvPubCancel = (TextView) view.findViewById(R.id.tvPubCancel);
        tvPubVideo.setOnClickListener(this);
        tvPubImage.setOnClickListener(this);
        tvPubText.setOnClickListener(this);
        tvPubCancel.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height wraps the choices, so the sheet covers only its own rows and not the whole
        // screen.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With the background drawable set below, a touch outside the sheet dismisses it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popwindow_anim_style);
    }

    public void setPubTouTiaoListener(PubTouTiaoListener pubTouTiaoListener) {
        this.pubTouTiaoListener = pubTouTiaoListener;
    }

    @Override
    public void onClick(View v) {
        // Cancel is checked before the listener, so it closes the sheet even when no listener is
        // set.
        if (v == tvPubCancel) {
            dismiss();
            return;
        }
        if (pubTouTiaoListener == null) {
            dismiss();
            return;
        }
        // The listener is called without dismissing, so the caller decides when the sheet goes
        // away.
        if (v == tvPubVideo) {
            pubTouTiaoListener.recordVideoListener();
        } else if (v == tvPubImage) {
            pubTouTiaoListener.uploadImageListener();
        } else if (v == tvPubText) {
            pubTouTiaoListener.uploadTextListener();
        }
    }
}
