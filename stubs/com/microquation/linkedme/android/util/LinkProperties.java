// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android.util.LinkProperties): the
// properties of the link the app was opened with, handed to the handle activity as the Parcelable
// extra "lmLinkProperties": channel, control parameters, the link itself and whether this opening is
// the first since installation.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LinkProperties implements Parcelable {

    /**
     * Only these four properties are carried here; the SDK's LinkProperties also holds others,
     * such as feature, tags, stage and alias, which this stub lacks.
     */
    private final String channel;
    private final HashMap<String, String> controlParams;
    private final String lmLink;
    private final boolean lmNewUser;

    public LinkProperties(String channel, HashMap<String, String> controlParams, String lmLink, boolean lmNewUser) {
        this.channel = channel;
        this.controlParams = controlParams;
        this.lmLink = lmLink;
        this.lmNewUser = lmNewUser;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeInt(controlParams.size());
        for (Map.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel source) {
            String channel = source.readString();
            int n = source.readInt();
            HashMap<String, String> params = new HashMap<String, String>();
            for (int i = 0; i < n; i++) {
                params.put(source.readString(), source.readString());
            }
            String link = source.readString();
            boolean newUser = source.readInt() == 1;
            return new LinkProperties(channel, params, link, newUser);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
