// Stand-in for RongCloud IMLib (io.rong.imlib.model.MessageContent): base class of every message
// type (the app's GiftMessage, PersistMessage, NoneMessage): encode() gives the bytes sent on the
// wire, a constructor taking those bytes rebuilds the message; it carries the sender's UserInfo.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    protected MessageContent() {
    }

    protected MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
