package com.example.cloudvideo.module.qnlive.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.module.qnlive.livekit.RongIM;

import io.rong.imlib.model.MessageContent;

/**
 * Draws a NoneMessage: the notice alone, in grey.
 */
public class NoneMessageTemplate implements RongIM.MessageTemplate {

    @Override
    public Class<? extends MessageContent> getMessageClass() {
        return NoneMessage.class;
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(14);
        textView.setTextColor(0xff999999);
        return textView;
    }

    @Override
    public void bindView(View view, MessageContent message) {
        NoneMessage msg = (NoneMessage) message;
        ((TextView) view).setText((msg.getContent() == null ? "" : msg.getContent()));
    }
}
