package com.daltenia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * Shown while the recorded parts are merged into one file: a spinner with "视频合成中,请稍候...".
 */
public class MegerFilesAlertDialog extends Dialog {

    public MegerFilesAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_meger_files);
        TextView message = (TextView) findViewById(R.id.tv_meger_message);
        message.setText("视频合成中,请稍候...");
    }
}
