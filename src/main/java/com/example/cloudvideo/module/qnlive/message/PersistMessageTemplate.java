package com.example.cloudvideo.module.qnlive.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.module.qnlive.livekit.RongIM;

import io.rong.imlib.model.MessageContent;

/**
 * Draws a PersistMessage: "<name>: <text>".
 */
public class PersistMessageTemplate implements RongIM.MessageTemplate {

    @Override
    public Class<? extends MessageContent> getMessageClass() {
        return PersistMessage.class;
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(14);
        textView.setTextColor(0xff4a4a4a);
        return textView;
    }

    @Override
    public void bindView(View view, MessageContent message) {
        PersistMessage msg = (PersistMessage) message;
        String name = message.getUserInfo() == null || message.getUserInfo().getName() == null
                ? "游客" : message.getUserInfo().getName();
        ((TextView) view).setText(name + ": " + (msg.getContent() == null ? "" : msg.getContent()));
    }
}
