package com.example.cloudvideo.module.qnlive.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 直播间提示消息: a notice in a live room (someone came in or left), neither stored nor counted; content is the notice.
 */
@MessageTag(value = "YZ:NoneMsg", flag = MessageTag.NONE)
public class NoneMessage extends LiveMessage {

    public NoneMessage(String content) {
        super(content, null);
    }

    public NoneMessage(String content, String extra) {
        super(content, extra);
    }

    /** Rebuilds a received message from its encoded bytes. */
    public NoneMessage(byte[] data) {
        super(data);
    }

    public static final Parcelable.Creator<NoneMessage> CREATOR = new Parcelable.Creator<NoneMessage>() {
        @Override
        public NoneMessage createFromParcel(Parcel source) {
            return new NoneMessage(source.createByteArray());
        }

        @Override
        public NoneMessage[] newArray(int size) {
            return new NoneMessage[size];
        }
    };
}
