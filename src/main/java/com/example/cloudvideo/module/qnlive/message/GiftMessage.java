package com.example.cloudvideo.module.qnlive.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 直播间礼物消息: a gift sent in a live room; content is the gift's name, extra its id.
 */
@MessageTag(value = "YZ:GiftMsg", flag = MessageTag.ISCOUNTED)
public class GiftMessage extends LiveMessage {

    public GiftMessage(String content) {
        super(content, null);
    }

    public GiftMessage(String content, String extra) {
        super(content, extra);
    }

    /** Rebuilds a received message from its encoded bytes. */
    public GiftMessage(byte[] data) {
        super(data);
    }

    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source.createByteArray());
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };
}
