package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;

/**
 * @说明: 公告Popup. Shows a notice image over a dimmed screen; tapping the image hands its link
 * to the listener, the close button asks the listener to close.
 */
public class NoticePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View view;
    private ImageView ivNotice, ivNoticeClose;
    private String url;
    private NoticeListener noticeListener;

    public NoticePopupWindow(Context context) {
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_notice, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
        ivNotice = (ImageView) view.findViewById(R.id.ivNotice);
        ivNoticeClose = (ImageView) view.findViewById(R.id.ivNoticeClose);
        ivNotice.setOnClickListener(this);
        ivNoticeClose.setOnClickListener(this);
    }

    /**
     * @param img notice image URL
     * @param url link handed to NoticeListener.noticeImage when the image is tapped
     */
    public void setNoticeImage(String img, String url) {
        this.url = url;
        Glide.with(mContext).load(img).error(R.drawable.icon_square_moren).into(ivNotice);
    }

    public void setNoticeOnClickListener(NoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    @Override
    public void onClick(View v) {
        if (noticeListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.ivNotice) {
            noticeListener.noticeImage(url);
        } else if (v.getId() == R.id.ivNoticeClose) {
            noticeListener.exitNotice();
        }
    }

    public interface NoticeListener {
        void noticeImage(String url);

        void exitNotice();
    }
}
