/*
 * Shows a full-screen dimmed prompt with a view-point text and a record button. Tapping record
 * calls the registered RecordListener, and tapping the backdrop dismisses the window.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * @说明: 是否记录金言Popup
 */
public class ViewRecordPopupWindow extends PopupWindow implements View.OnClickListener {

    private View view;
    private Context mContext;
    private TextView tvViewPoint, tvRecord;

    public ViewRecordPopupWindow(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_view_point_record, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Centers the content within the full-screen root.
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        // Lets the root apply padding for system bars so the content stays clear of them.
        view.setFitsSystemWindows(true);
        // The root view's click handler dismisses the window, so taps outside the child views
        // close it.
        view.setOnClickListener(this);

        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
        setOutsideTouchable(true);

        tvViewPoint = (TextView) view.findViewById(R.id.tvViewPoint);
        tvRecord = (TextView) view.findViewById(R.id.tvRecord);

        tvRecord.setOnClickListener(this);
        tvViewPoint.setOnClickListener(this);
    }

    /**
     * Can be called at any time after construction, because the views are bound in the
     * constructor.
     */
    public void setViewPointText(String pointText) {
        tvViewPoint.setText(pointText);
    }


    // 录制视频监听
    private RecordListener recordListener;

    /**
     * Set through setRecordVideoListener before the record button can be tapped, since onClick
     * calls it without a null check.
     */
    public interface RecordListener {
        // 录制视频
        void recordVideo();
    }

    public void setRecordVideoListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void onClick(View v) {
        if (v == tvRecord) {
            // Recording does not dismiss the window; closing it after the callback is left to the
            // listener.
            recordListener.recordVideo();
        }
        // Taps on tvViewPoint match neither branch, so the view consumes them and they do nothing.
        if (v == view) {
            this.dismiss();
        }
    }
}
