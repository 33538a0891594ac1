/*
 * Shows the user's interaction messages as a paged list driven by DongTaiModelimpl, whose listener
 * callbacks this class implements itself. Each page request raises a progress dialog that
 * onComplete dismisses. A successful page goes to showPage, and onPage stops paging. A deletion
 * keeps its row in deletePosition until the server confirms, then removes only that row locally;
 * emptying clears the whole local list on success. Both the row text and whether a row can be
 * answered depend on the message type number.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.impl.DongTaiModelimpl;
import com.example.cloudvideo.module.my.model.IDongTaiModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动消息: comments, replies, praises, @s and system notices for the user
 * (user/vip/dynamicMessage/list through DongTaiModelimpl), pages of 10 loaded as the list is
 * scrolled to its end. A comment, reply or @ row opens ReplyCommentActivity to answer it; a long
 * press deletes one message (dynamicMessage/del) and "清空" empties the list (dynamicMessage/emptied),
 * each after a confirmation.
 */
public class MyHistoryNewsActivity extends MyPagedListActivity<MyTopNewsBean.TopMessInfo> implements DongTaiModelimpl.DongTaiRequestListener {

    private TextView tvClear;
    private IDongTaiModel dongTaiModel;
    /** The row whose deletion is under way, -1 when none. */
    private int deletePosition = -1;

    /** The screen's title. */
    protected String title() {
        return "互动消息";
    }

    @Override
    public void initViews() {
        initList(title(), true);
        tvClear = (TextView) findViewById(R.id.titleBar_right);
        tvClear.setText("清空");
    }

    @Override
    public void initData() {
        dongTaiModel = new DongTaiModelimpl(this, this);
        super.initData();
    }

    @Override
    protected void requestPage(ArrayMap<String, String> map) {
        // The dialog is dismissed in onComplete.
        showProgressDialog("正在加载,请稍后...");
        dongTaiModel.getDongTaiTopNewsServer(map);
    }

    @Override
    public void addLisenter() {
        super.addLisenter();
        tvClear.setOnClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(MyHistoryNewsActivity.this).setMessage("是否删除该消息？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored before the request so the success callback removes this
                                // same row; onFailure resets it to -1.
                                deletePosition = position;
                                Map<String, String> map = new HashMap<String, String>();
                                // The message id is read when the user confirms, not at the moment
                                // of the long press.
                                map.put("id", "" + items.get(position).getId());
                                showProgressDialog("正在删除,请稍后...");
                                dongTaiModel.getDynamicMessageDELServer(map);
                            }
                        })
                        .setNegativeButton("否", null)
                        .show();
                // Returning true consumes the long press, so it does not also fire as a row click.
                return true;
            }
        });
    }

    @Override
    protected void onRowClick(MyTopNewsBean.TopMessInfo info) {
        if (canReply(info)) {
            startActivity(new Intent(this, ReplyCommentActivity.class).putExtra("TopMessInfo", info));
        }
    }

    @Override
    protected String emptyText() {
        return "暂无消息";
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the list is already empty, so no needless request is sent.
        if (v == tvClear && !items.isEmpty()) {
            new AlertDialog.Builder(this).setMessage("确定要清空消息吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog("正在清空,请稍后...");
                            // The clear request sends an empty parameter map.
                            dongTaiModel.getDynamicMessageEmptyServer(new HashMap<String, String>());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /** Comments, replies and @s (types 1, 4, 5, 6) of a comment can be answered. */
    private static boolean canReply(MyTopNewsBean.TopMessInfo info) {
        int type = info.getMessageType();
        // E.g. a type 5 message with commentId 12 and a non-null reply can be answered; a type 2
        // praise, or any message with commentId 0, cannot.
        return info.getCommentId() > 0 && info.getReply() != null && (type == 1 || type == 4 || type == 5 || type == 6);
    }

    /** "nick 评论了你的视频：content" and the like, by message type. */
    @Override
    protected String rowText(MyTopNewsBean.TopMessInfo info) {
        String nick = info.getNickName() == null ? "" : info.getNickName();
        // Present content gets a full-width colon in front; e.g. type 1 from nick A with content
        // hi gives "A 评论了你的视频：hi", while empty content adds nothing.
        String content = TextUtils.isEmpty(info.getContent()) ? "" : "：" + info.getContent();
        switch (info.getMessageType()) {
            case 1:
                return nick + " 评论了你的视频" + content;
            case 2:
                return nick + " 赞了你的视频";
            case 3:
                return nick + " 赞了你的话题评论";
            case 4:
                return nick + " 回复了你的话题评论" + content;
            case 5:
                return nick + " 回复了你的评论" + content;
            case 6:
                return nick + " @了你" + content;
            case 8:
                return nick + " 关注了你";
            // Type 7, type 0 and any other unlisted type land here as a system message.
            default:
                return "系统消息" + content;
        }
    }

    @Override
    public void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> topMessInfo) {
        showPage(topMessInfo);
    }

    @Override
    public void onPage() {
        pageFailed();
    }

    @Override
    public void getDynamicMessageEmptySuccess() {
        // The server has emptied all messages, so the local list is cleared too.
        clearList();
    }

    @Override
    public void getDynamicMessageDELSuccess() {
        // The range check skips removal when the stored position no longer fits the list; the
        // position is reset either way.
        if (deletePosition >= 0 && deletePosition < items.size()) {
            items.remove(deletePosition);
            adapter.notifyDataSetChanged();
            showEmpty();
        }
        deletePosition = -1;
    }

    /**
     * This screen never requests recommended users, so this callback stays empty.
     */
    @Override
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> userInfo) {
    }

    @Override
    public void onFailure(String msg) {
        // Any failure drops the pending deletion, so a later delete success cannot remove a row on
        // its behalf.
        deletePosition = -1;
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }
}
