/*
 * Drives the chat area of a live screen from views the activity already holds. The constructor
 * binds those views and takes the send and gift taps. join sets the IM user, registers for room
 * messages, enters the room, announces the user and asks ChatModelimpl for the online list, whose
 * answer sets the online count. Incoming messages go through onMessage and are appended as views;
 * sending needs a joined room and a logged-in user, and leave unregisters and quits. Request
 * failures and completions are forwarded to the screen's listener.
 */
package com.example.cloudvideo.module.qnlive.livekit;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.qnlive.impl.ChatModelimpl;
import com.example.cloudvideo.module.qnlive.message.GiftMessage;
import com.example.cloudvideo.module.qnlive.message.NoneMessage;
import com.example.cloudvideo.module.qnlive.message.PersistMessage;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The chat part of a live screen (layout_live_chat): the room's messages, each drawn by the
 * template registered for its type, the text box with 发送, the 礼物 button and the online count.
 * join() enters the room through RongIM, says so in the room and asks the server for the online
 * users (ChatModelimpl); reportOut() tells the server the user left; leave() quits the room. The
 * requests' failures and ends go to the screen's listener.
 */
public class LiveChatPanel implements RongIM.OnMessageListener, View.OnClickListener,
        ChatModelimpl.ChatRequestListener {

    private final Activity activity;
    private final BaseRequestCallBackListener requestListener;
    private final ChatModelimpl chatModel;
    private final ScrollView scrollMessages;
    private final LinearLayout layoutMessages;
    private final EditText etMessage;
    private final TextView tvSend;
    private final TextView tvGift;
    private final TextView tvOnlineNum;
    /**
     * Set by join and cleared by leave; taps are refused while it is false.
     */
    private boolean joined;
    /**
     * Null until join gets a non-empty id; reportOut sends whatever is held.
     */
    private String chatRoomId;

    public LiveChatPanel(Activity activity, BaseRequestCallBackListener requestListener) {
        this.activity = activity;
        this.requestListener = requestListener;
        chatModel = new ChatModelimpl(activity, this);
        // findViewById runs on the activity, so its content view with these ids must be set before
        // this constructor runs.
        scrollMessages = (ScrollView) activity.findViewById(R.id.scrollMessages);
        layoutMessages = (LinearLayout) activity.findViewById(R.id.layoutMessages);
        etMessage = (EditText) activity.findViewById(R.id.etMessage);
        tvSend = (TextView) activity.findViewById(R.id.tvSend);
        tvGift = (TextView) activity.findViewById(R.id.tvGift);
        tvOnlineNum = (TextView) activity.findViewById(R.id.tvOnlineNum);
        tvSend.setOnClickListener(this);
        tvGift.setOnClickListener(this);
    }

    /** Enters the chat room, announces the user there and asks the server for the online users. */
    public void join(String chatRoomId) {
        // An empty id leaves the panel unjoined, so taps keep showing 还未进入直播间.
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        this.chatRoomId = chatRoomId;
        RongIM rongIM = RongIM.getInstance();
        // Set first so the announcement below can read the name; with no user known, userName()
        // gives 游客.
        rongIM.setCurrentUserInfo(currentUser());
        rongIM.addOnMessageListener(this);
        rongIM.joinChatRoom(chatRoomId);
        // Marked joined right after the join call; no success of the join is waited for.
        joined = true;
        rongIM.sendMessage(new NoneMessage(userName() + " 进入直播间"));
        chatModel.getChatRoomUserListByServer(userParams("chatRoomId", chatRoomId));
    }

    /** Tells the server that the user left the joined room. */
    public void reportOut() {
        chatModel.getChatRoomUserInOrOutByServer(userParams("chatRoomId", chatRoomId));
    }

    /** Request parameters: key=value, and userId when a user is logged in. */
    public Map<String, String> userParams(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        // Example: key chatRoomId, value r1 and a logged-in user 42 give {chatRoomId=r1,
        // userId=42}; a guest sends only chatRoomId.
        String userId = userId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        return params;
    }

    public void leave() {
        // The listener is removed even when the panel never joined, and the room is quit only
        // once, so a second call only repeats the removal.
        RongIM.getInstance().removeOnMessageListener(this);
        if (joined) {
            RongIM.getInstance().quitChatRoom();
            joined = false;
        }
    }

    public boolean isJoined() {
        return joined;
    }

    /** Shows how many users the room has. */
    @Override
    public void getChatRoomUserListSuccess(List<ChatUserInfoBean> users) {
        // Example: three users give 在线 3人, and a null list gives 在线 0人; the count is set only from
        // this response.
        tvOnlineNum.setText("在线 " + (users == null ? 0 : users.size()) + "人");
    }

    @Override
    public void getChatRoomUserInOrOutSuccess() {
    }

    @Override
    public void onFailure(String msg) {
        // Forwarded so the screen handles errors and request ends.
        requestListener.onFailure(msg);
    }

    @Override
    public void onComplete() {
        requestListener.onComplete();
    }

    @Override
    public void onMessage(MessageContent message) {
        // Messages that arrive while the activity finishes are dropped, so no view is added to a
        // closing screen.
        if (activity.isFinishing()) {
            return;
        }
        RongIM.MessageTemplate template = RongIM.getInstance().getMessageTemplate(message.getClass());
        View view;
        if (template != null) {
            view = template.newView(activity, layoutMessages);
            template.bindView(view, message);
        } else {
            TextView textView = new TextView(activity);
            textView.setText(message.getClass().getSimpleName());
            view = textView;
        }
        layoutMessages.addView(view);
        // Posted so the scroll runs after the new view is laid out; scrolling at once would stop
        // above it.
        scrollMessages.post(new Runnable() {
            @Override
            public void run() {
                scrollMessages.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!joined) {
            ToastAlone.showToast(activity, "还未进入直播间", Toast.LENGTH_SHORT);
            return;
        }
        if (!isLoggedIn()) {
            ToastAlone.showToast(activity, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        if (v == tvSend) {
            String text = etMessage.getText().toString();
            // Blank or whitespace-only input is rejected, but the text is sent untrimmed.
            if (TextUtils.isEmpty(text.trim())) {
                ToastAlone.showToast(activity, "请输入内容", Toast.LENGTH_SHORT);
                return;
            }
            RongIM.getInstance().sendMessage(new PersistMessage(text));
            etMessage.setText("");
        } else if (v == tvGift) {
            // Each tap sends one fixed gift message.
            RongIM.getInstance().sendMessage(new GiftMessage("鲜花", "1"));
        }
    }

    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId());
    }

    private String userId() {
        // The login user id from preferences; null or empty means a guest.
        return SPUtils.getInstance(activity).getData("LOGIN_USER", null);
    }

    private String userName() {
        UserInfo user = RongIM.getInstance().getCurrentUserInfo();
        return user == null || TextUtils.isEmpty(user.getName()) ? "游客" : user.getName();
    }

    /** The IM user set by the app, else one made from the logged-in user's local row. */
    private UserInfo currentUser() {
        UserInfo user = CloudVideoApplication.getCurrentUserInfo();
        if (user != null) {
            return user;
        }
        String userId = userId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // LitePal lookup of the local user row; the first match is used, and an empty image field
        // gives no portrait Uri.
        List<UserInfoDB> rows = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
        if (rows != null && !rows.isEmpty()) {
            UserInfoDB row = rows.get(0);
            return new UserInfo(userId, row.getNickName(),
                    TextUtils.isEmpty(row.getImg()) ? null : Uri.parse(row.getImg()));
        }
        // A logged-in user with no local row still gets an IM identity with the id only.
        return new UserInfo(userId, null, null);
    }
}
