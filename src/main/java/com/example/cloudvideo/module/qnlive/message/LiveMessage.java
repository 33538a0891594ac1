/*
 * Carries a message's content, extra and sender in one JSON object, and rebuilds a message from
 * those same bytes on receipt. encode() and the byte[] constructor must stay mirror images,
 * because the subclasses' CREATORs also go through them: writeToParcel stores encode() and
 * createFromParcel hands the bytes back to the byte[] constructor. Subclasses add only their tag
 * and constructors.
 */
package com.example.cloudvideo.module.qnlive.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * What the live room's messages share: a content text and an extra, sent as JSON
 * {"content":…,"extra":…,"user":{"id","name","portrait"}} and parcelled as those bytes.
 */
abstract class LiveMessage extends MessageContent {

    private String content;
    private String extra;

    LiveMessage(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }

    /** Rebuilds a received message from its encoded bytes. */
    LiveMessage(byte[] data) {
        // The superclass sees the raw bytes first; a null array leaves content and extra null.
        super(data);
        if (data == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // has plus isNull keeps a missing field or a JSON null as Java null instead of turning
            // it into text.
            content = json.has("content") && !json.isNull("content") ? json.optString("content") : null;
            extra = json.has("extra") && !json.isNull("extra") ? json.optString("extra") : null;
            JSONObject user = json.optJSONObject("user");
            if (user != null) {
                String portrait = user.has("portrait") && !user.isNull("portrait") ? user.optString("portrait") : null;
                // The sender's id and name fall back to null when absent, so an empty user object
                // still sets a UserInfo with every part null.
                setUserInfo(new UserInfo(user.optString("id", null), user.optString("name", null),
                        portrait == null ? null : Uri.parse(portrait)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a null content or extra is left out of the JSON, which
            // the decoder reads back as null.
            json.putOpt("content", content);
            json.putOpt("extra", extra);
            UserInfo user = getUserInfo();
            if (user != null) {
                JSONObject u = new JSONObject();
                u.putOpt("id", user.getUserId());
                u.putOpt("name", user.getName());
                u.putOpt("portrait", user.getPortraitUri() == null ? null : user.getPortraitUri().toString());
                json.put("user", u);
            }
            return json.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON or encoding its text fails; the receiver then gets
        // an empty payload.
        return new byte[0];
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
