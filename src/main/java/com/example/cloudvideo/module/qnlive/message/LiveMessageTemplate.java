package com.example.cloudvideo.module.qnlive.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.module.qnlive.livekit.RongIM;

import io.rong.imlib.model.MessageContent;

/**
 * What the live room's message templates share: one padded 14sp line in the template's colour,
 * holding text(name, content) of the message ("游客" when the sender has no name).
 */
abstract class LiveMessageTemplate implements RongIM.MessageTemplate {

    private final Class<? extends LiveMessage> messageClass;
    private final int textColor;

    LiveMessageTemplate(Class<? extends LiveMessage> messageClass, int textColor) {
        this.messageClass = messageClass;
        this.textColor = textColor;
    }

    /** The line shown for a message of the sender name with the content (either may be null). */
    abstract String text(String name, String content);

    @Override
    public Class<? extends MessageContent> getMessageClass() {
        return messageClass;
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextSize(14);
        textView.setTextColor(textColor);
        return textView;
    }

    @Override
    public void bindView(View view, MessageContent message) {
        LiveMessage msg = messageClass.cast(message);
        String name = message.getUserInfo() == null || message.getUserInfo().getName() == null
                ? "游客" : message.getUserInfo().getName();
        ((TextView) view).setText(text(name, msg.getContent()));
    }
}
