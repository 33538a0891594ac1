package com.example.cloudvideo.module.qnlive.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.module.qnlive.livekit.RongIM;

import io.rong.imlib.model.MessageContent;

/**
 * Draws a GiftMessage: "<name> 送出了 <gift>".
 */
public class GiftMessageTemplate implements RongIM.MessageTemplate {

    @Override
    public Class<? extends MessageContent> getMessageClass() {
        return GiftMessage.class;
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(14);
        textView.setTextColor(0xffff904c);
        return textView;
    }

    @Override
    public void bindView(View view, MessageContent message) {
        GiftMessage msg = (GiftMessage) message;
        String name = message.getUserInfo() == null || message.getUserInfo().getName() == null
                ? "游客" : message.getUserInfo().getName();
        ((TextView) view).setText(name + " 送出了 " + (msg.getContent() == null ? "礼物" : msg.getContent()));
    }
}
