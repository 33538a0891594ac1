/*
 * Lists the replies of one topic comment as a single text line each and reports taps through
 * OnClickReplyCommentListener. Each line is built from the replier's name, the target's name when
 * the reply answers another reply, and the content. The delete button shows only when the login id
 * saved in SPUtils matches the reply's userId. Both callbacks carry the reply, its index here and
 * commentPosition, the parent comment's index fixed at construction.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.util.SPUtils;

import java.util.List;

/**
 * The replies under one topic comment: "name 回复 name：content". A tap on someone else's reply asks to
 * reply to it; the logged-in user's own replies carry a 删除 button.
 */
public class ReplyCommentListAdapter extends BaseAdapter {

    /**
     * Both methods receive the tapped reply, its index in replyList and the parent comment's
     * index.
     */
    public interface OnClickReplyCommentListener {
        void onClickReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition, int commentPosition);

        void onDeleteReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition, int commentPosition);
    }

    private Context mContext;
    private List<TopicCommentBean.NewTopicCommentVo> replyList;
    /**
     * This is the index of the parent comment in the outer list; it is passed back unchanged with
     * every callback.
     */
    private int commentPosition;
    /**
     * This may stay null, in which case taps are ignored.
     */
    private OnClickReplyCommentListener onClickReplyCommentListener;

    public ReplyCommentListAdapter(Context context, List<TopicCommentBean.NewTopicCommentVo> replyList, int commentPosition) {
        this.mContext = context;
        this.replyList = replyList;
        this.commentPosition = commentPosition;
    }

    public void setOnClickReplyCommentListener(OnClickReplyCommentListener listener) {
        this.onClickReplyCommentListener = listener;
    }

    @Override
    public int getCount() {
        // A null reply list shows no rows.
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_reply_comment_item, parent, false);
        }
        TextView tvReplyContent = (TextView) convertView.findViewById(R.id.tvReplyContent);
        TextView tvReplyDelete = (TextView) convertView.findViewById(R.id.tvReplyDelete);
        final TopicCommentBean.NewTopicCommentVo commentVo = replyList.get(position);
        StringBuilder text = new StringBuilder();
        text.append(commentVo.getUserName());
        // The target's name is added only for a reply to a reply that has a non-empty target name.
        // For example, A answering B gives "A 回复 B：hi", while a direct reply gives "A：hi".
        if (commentVo.isReplyOfReply() && !TextUtils.isEmpty(commentVo.getReplyUserName())) {
            text.append(" 回复 ").append(commentVo.getReplyUserName());
        }
        // Null content becomes an empty string, so the line never ends in "null".
        text.append("：").append(commentVo.getContent() == null ? "" : commentVo.getContent());
        tvReplyContent.setText(text);
        // With no stored login user, no reply counts as the user's own, so no delete button shows.
        String loginUser = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        // The reply's userId is compared as text, so it must match the stored value exactly.
        boolean isMine = !TextUtils.isEmpty(loginUser) && loginUser.equals(String.valueOf(commentVo.getUserId()));
        tvReplyDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind, replacing those of the recycled row, so they always
        // carry this row's reply and position.
        tvReplyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickReplyCommentListener != null) {
                    onClickReplyCommentListener.onDeleteReplyComment(commentVo, position, commentPosition);
                }
            }
        });
        // Any tap on the text goes to onClickReplyComment, including a tap on the user's own
        // reply.
        tvReplyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickReplyCommentListener != null) {
                    onClickReplyCommentListener.onClickReplyComment(commentVo, position, commentPosition);
                }
            }
        });
        return convertView;
    }
}
