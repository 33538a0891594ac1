package com.example.cloudvideo.module.qnlive.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 直播间聊天消息: a text said in a live room, kept in the history; content is the text.
 */
@MessageTag(value = "YZ:PersistMsg", flag = MessageTag.ISPERSISTED)
public class PersistMessage extends LiveMessage {

    public PersistMessage(String content) {
        super(content, null);
    }

    public PersistMessage(String content, String extra) {
        super(content, extra);
    }

    /** Rebuilds a received message from its encoded bytes. */
    public PersistMessage(byte[] data) {
        super(data);
    }

    public static final Parcelable.Creator<PersistMessage> CREATOR = new Parcelable.Creator<PersistMessage>() {
        @Override
        public PersistMessage createFromParcel(Parcel source) {
            return new PersistMessage(source.createByteArray());
        }

        @Override
        public PersistMessage[] newArray(int size) {
            return new PersistMessage[size];
        }
    };
}
