/*
 * Binds one comment row per TopicCommentBean in the caller's list and turns row taps into work
 * elsewhere. Praise and delete send a POST and report back by posting a CommentPraiseBean on the
 * default EventBus, so the screen that owns the list applies the change. "More replies" writes
 * into the list itself through a MoreReplyLoader and then refreshes. The list, the login user read
 * from SPUtils under "LOGIN_USER", and the optional itemId/itemType are shared by every row and
 * callback. setItemIdAndItemType and both listener setters must be called before the rows are
 * used, because the click handlers read these fields when they fire.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CommentPraiseBean;
import com.example.cloudvideo.bean.DeleteCommentBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.module.arena.iview.MoreReplyView;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.LookImagePopWindow;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.example.cloudvideo.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The comments of a topic (or of an article, once setItemIdAndItemType was called). Each row shows the
 * author, time, text, pictures or video, the praise count and the replies.
 * <ul>
 * <li>praise / cancel praise (login needed): POST user/topicCommentPraise, then a CommentPraiseBean type 1;</li>
 * <li>删除 on one's own comment: POST user/newTopicCommentDelete, then a CommentPraiseBean type 2 and
 * OnItemClickCommentListener.onDeleteCommentSuccess;</li>
 * <li>a tap on the text: OnItemClickCommentListener.onItemClickComment(position);</li>
 * <li>replies go to the OnClickReplyCommentListener; "查看更多回复" loads the rest through TopicPresenter.</li>
 * </ul>
 */
public class TopicCommentAdapter extends BaseAdapter {

    /**
     * Implemented by the hosting screen; both calls are skipped when no listener is set.
     */
    public interface OnItemClickCommentListener {
        void onItemClickComment(int position);

        void onDeleteCommentSuccess();
    }

    private Activity activity;
    /**
     * topicId, or articleId when itemId is set.
     */
    private int competitionId;
    /**
     * The caller's list is kept as given, not copied, so the caller's changes show after
     * notifyDataSetChanged. MoreReplyLoader also writes into the elements of this list.
     */
    private List<TopicCommentBean> commentList;
    /**
     * Anchor view for the picture popup, which is shown centred on it.
     */
    private View rootView;
    /**
     * When either itemId or itemType is non-null, deleteToServer sends article parameters instead
     * of competitionId.
     */
    private String itemId;
    private String itemType;
    /**
     * Passed on to every reply adapter created in getView, so a later setter call only reaches
     * rows bound after it.
     */
    private ReplyCommentListAdapter.OnClickReplyCommentListener onClickReplyCommentListener;
    private OnItemClickCommentListener onItemClickCommentListener;
    /**
     * Holds only the most recently opened picture popup; each picture tap makes a new one.
     */
    private LookImagePopWindow lookImagePopWindow;

    public TopicCommentAdapter(Activity activity, int competitionId, List<TopicCommentBean> commentList, View rootView) {
        this.activity = activity;
        this.competitionId = competitionId;
        this.commentList = commentList;
        this.rootView = rootView;
    }

    /**
     * Switches the adapter to article comments: deletes are keyed by articleId, itemId and itemType.
     */
    public void setItemIdAndItemType(String itemId, String itemType) {
        this.itemId = itemId;
        this.itemType = itemType;
    }

    public void setOnClickHotCommentListener(ReplyCommentListAdapter.OnClickReplyCommentListener listener) {
        this.onClickReplyCommentListener = listener;
    }

    public void setOnItemClickCommentListener(OnItemClickCommentListener listener) {
        this.onItemClickCommentListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with the parent and false gives the row its layout params without attaching
        // it; the holder is kept in the tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_topic_comment_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click handlers below capture the bean bound to this row at bind time.
        final TopicCommentBean bean = commentList.get(position);
        Glide.with(activity).fromString().load(bean.getUserImg()).placeholder(R.drawable.icon_lef_head_moren).error(R.drawable.icon_lef_head_moren).centerCrop().into(holder.imageHead);
        holder.tvUserName.setText(bean.getUserName());
        // A createTime of 0 or less leaves the time empty instead of formatting it.
        holder.tvTime.setText(bean.getCreateTime() > 0 ? Utils.dateAndNowDateChanBie(bean.getCreateTime()) : "");
        holder.tvContent.setText(bean.getContent());
        holder.tvPraise.setText(String.valueOf(bean.getPraiseNum()));
        holder.tvPraise.setSelected(bean.getIsPraise() == 1);
        // The delete button shows only when a user is logged in and the stored id string equals
        // the comment's userId written as a string.
        String loginUser = SPUtils.getInstance(activity).getData("LOGIN_USER", null);
        boolean isMine = !TextUtils.isEmpty(loginUser) && loginUser.equals(String.valueOf(bean.getUserId()));
        holder.tvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);

        //图片
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            holder.gridImages.setVisibility(View.VISIBLE);
            holder.gridImages.setAdapter(new TopicCommentGridAdapter(activity, bean.getImgs()));
            holder.gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // The tapped cell's index decides which picture the popup opens on, out of the
                    // same image list.
                    lookImagePopWindow = new LookImagePopWindow(activity, bean.getImgs(), index, rootView);
                    lookImagePopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
            });
        } else {
            holder.gridImages.setVisibility(View.GONE);
        }
        //视频
        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
            holder.relativeVideo.setVisibility(View.VISIBLE);
            Glide.with(activity).fromString().load(bean.getVideoImg()).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(holder.imageVideoCover);
            holder.relativeVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment's id is sent as videoId together with the video URL and cover.
                    activity.startActivity(new Intent(activity, TopicPlayActivity.class)
                            .putExtra("videoUrl", bean.getVideoUrl())
                            .putExtra("videoId", bean.getId())
                            .putExtra("videoImg", bean.getVideoImg()));
                }
            });
        } else {
            holder.relativeVideo.setVisibility(View.GONE);
        }
        //回复
        if (bean.getReplyList() != null && bean.getReplyList().size() > 0) {
            holder.listReply.setVisibility(View.VISIBLE);
            // A new reply adapter is built on every bind. It receives this row's position so that
            // reply taps can tell which comment they belong to.
            ReplyCommentListAdapter replyAdapter = new ReplyCommentListAdapter(activity, bean.getReplyList(), position);
            replyAdapter.setOnClickReplyCommentListener(onClickReplyCommentListener);
            holder.listReply.setAdapter(replyAdapter);
        } else {
            holder.listReply.setVisibility(View.GONE);
        }
        // Both conditions are needed: the flag alone with a count of 0 hides the link. For
        // example, a count of 3 shows "查看更多3条回复".
        if (bean.isMoreReply() && bean.getMoreReplyNum() > 0) {
            holder.tvMoreReply.setVisibility(View.VISIBLE);
            holder.tvMoreReply.setText("查看更多" + bean.getMoreReplyNum() + "条回复");
            holder.tvMoreReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh loader per tap captures the position it will write back to.
                    new MoreReplyLoader(position).load();
                }
            });
        } else {
            holder.tvMoreReply.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because each closure holds this row's position,
        // and recycled views would otherwise act on an old row.
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCommentListener != null) {
                    onItemClickCommentListener.onItemClickComment(position);
                }
            }
        });
        holder.tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read at tap time, not at bind time, so logging in between taps takes
                // effect without a rebind. With no login the user is sent to LoginActivity and
                // nothing is sent.
                String userId = SPUtils.getInstance(activity).getData("LOGIN_USER", null);
                if (TextUtils.isEmpty(userId)) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                praiseToServer(position, userId);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the positive button; 取消 just closes the
                // dialog.
                new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认要删除此评论吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteToServer(position);
                            }
                        }).show();
            }
        });
        return convertView;
    }

    /**
     * 评论点赞/取消点赞. The new state and count go to the screen as a CommentPraiseBean of type 1.
     */
    private void praiseToServer(final int position, String userId) {
        // The bean is read again by position when the tap happens.
        final TopicCommentBean bean = commentList.get(position);
        // The request asks for the opposite of the current state. isPraise 1 sends type "0"
        // (cancel); any other value sends "1" (praise).
        final boolean praise = bean.getIsPraise() != 1;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("commentId", "" + bean.getId());
        params.put("type", praise ? "1" : "0");
        NetWorkUtil.getInitialize().sendPostRequest(activity, NetWorkConfig.TOPIC_COMMENT_PRAISE, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                    CommentPraiseBean praiseBean = new CommentPraiseBean();
                    praiseBean.setType(1);
                    praiseBean.setPosition(position);
                    praiseBean.setPraise(praise);
                    // The count is worked out here, not taken from the reply. Praising at 5 gives
                    // 6; cancelling at 0 gives max(0, -1) = 0. The bean in the list is not changed
                    // here, so the next tap toggles from the old state unless the event's receiver
                    // updates the list.
                    praiseBean.setPraiseNum(Math.max(0, bean.getPraiseNum() + (praise ? 1 : -1)));
                    EventBus.getDefault().post(praiseBean);
                } else {
                    // A code other than "0", or an unparsable reply, shows the server message or a
                    // generic failure.
                    showMsg(jsonBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastAlone.showToast(activity, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 删除自己的评论. The result (the comment left, or none) goes to the screen as a CommentPraiseBean of
     * type 2, then onDeleteCommentSuccess lets it react to an emptied list.
     */
    private void deleteToServer(final int position) {
        TopicCommentBean bean = commentList.get(position);
        Map<String, String> params = new HashMap<>();
        // The same comment id is sent under both keys.
        params.put("topicMainCommentId", "" + bean.getId());
        params.put("topicCommentId", "" + bean.getId());
        // The article branch sends competitionId as articleId; otherwise it goes as competitionId.
        if (itemId != null || itemType != null) {
            params.put("articleId", "" + competitionId);
            params.put("itemId", "" + itemId);
            params.put("itemType", "" + itemType);
        } else {
            params.put("competitionId", "" + competitionId);
        }
        NetWorkUtil.getInitialize().sendPostRequest(activity, NetWorkConfig.NEW_TOPIC_COMMENT_DELETE, params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonBean jsonBean = JsonBeanUtil.getJsonBean(result);
                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                    // The whole reply is parsed a second time into a DeleteCommentBean, which
                    // carries what the screen needs after the deletion.
                    DeleteCommentBean deleteCommentBean = GsonUtil.jsonToBean(result, DeleteCommentBean.class);
                    CommentPraiseBean praiseBean = new CommentPraiseBean();
                    praiseBean.setType(2);
                    praiseBean.setPosition(position);
                    praiseBean.setDeleteCommentBean(deleteCommentBean);
                    ToastAlone.showToast(activity, "删除成功", Toast.LENGTH_SHORT);
                    // The success toast and onDeleteCommentSuccess both happen on a "0" code even
                    // when the DeleteCommentBean cannot be parsed; only the event is left out
                    // then.
                    if (deleteCommentBean != null) {
                        EventBus.getDefault().post(praiseBean);
                    }
                    if (onItemClickCommentListener != null) {
                        onItemClickCommentListener.onDeleteCommentSuccess();
                    }
                } else {
                    showMsg(jsonBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastAlone.showToast(activity, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A null bean or an empty message falls back to "请求失败"; both cases use a long toast.
     */
    private void showMsg(JsonBean jsonBean) {
        if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getMsg())) {
            ToastAlone.showToast(activity, jsonBean.getMsg(), Toast.LENGTH_LONG);
        } else {
            ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Loads all replies of one comment (user/moreReplyList) and shows them under it.
     */
    private class MoreReplyLoader implements MoreReplyView {
        /**
         * Row index fixed at the tap. The list may shrink before the reply arrives, so both
         * callbacks check it against the current size.
         */
        private final int position;

        MoreReplyLoader(int position) {
            this.position = position;
        }

        void load() {
            Map<String, String> params = new HashMap<>();
            params.put("commentId", "" + commentList.get(position).getId());
            // A new presenter per load reports back to this loader, which acts as its view.
            new TopicPresenter(activity, this).getMoreCommentReplyByServer(params);
        }

        @Override
        public void getNewTopicPubSuccess(TopicCommentBean topicCommentBean) {
            // Appends a single reply built from the returned comment, instead of replacing the
            // reply list.
            if (topicCommentBean == null || position >= commentList.size()) {
                return;
            }
            TopicCommentBean comment = commentList.get(position);
            // NewTopicCommentVo is an inner class of TopicCommentBean, so it must be created
            // through an existing comment instance.
            TopicCommentBean.NewTopicCommentVo commentVo = comment.new NewTopicCommentVo();
            commentVo.setId(topicCommentBean.getId());
            commentVo.setUserId(topicCommentBean.getUserId());
            commentVo.setUserName(topicCommentBean.getUserName());
            commentVo.setContent(topicCommentBean.getContent());
            commentVo.setCreateTime(topicCommentBean.getCreateTime());
            commentVo.setReplyId(topicCommentBean.getReplyId());
            commentVo.setReplyUserId(topicCommentBean.getReplyUserId());
            commentVo.setReplyUserName(topicCommentBean.getReplyUserName());
            commentVo.setReplyOfReply(topicCommentBean.isReplyOfReply());
            // A comment that had no replies gets an empty list first, so the add below cannot hit
            // null.
            if (comment.getReplyList() == null) {
                comment.setReplyList(new ArrayList<TopicCommentBean.NewTopicCommentVo>());
            }
            comment.getReplyList().add(commentVo);
            notifyDataSetChanged();
        }

        @Override
        public void getMoreReplyListSuccess(List<TopicCommentBean.NewTopicCommentVo> newTopicCommentVoList) {
            if (newTopicCommentVoList == null || position >= commentList.size()) {
                return;
            }
            TopicCommentBean comment = commentList.get(position);
            // The loaded list replaces the shown replies. Clearing the flag and the count makes
            // the next bind hide the "查看更多" link.
            comment.setReplyList(newTopicCommentVoList);
            comment.setMoreReply(false);
            comment.setMoreReplyNum(0);
            notifyDataSetChanged();
        }

        @Override
        public void showProgressDialog(String message) {
            // Progress is shown only when the hosting activity implements BaseView; otherwise the
            // calls do nothing.
            if (activity instanceof BaseView) {
                ((BaseView) activity).showProgressDialog(message);
            }
        }

        @Override
        public void canleProgressDialog() {
            if (activity instanceof BaseView) {
                ((BaseView) activity).canleProgressDialog();
            }
        }

        @Override
        public void showErrMess(String message) {
            ToastAlone.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Looked up once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        CircleImageView imageHead;
        TextView tvUserName;
        TextView tvTime;
        TextView tvContent;
        TextView tvPraise;
        TextView tvDelete;
        NoScrollGridView gridImages;
        RelativeLayout relativeVideo;
        ImageView imageVideoCover;
        NoScrollListView listReply;
        TextView tvMoreReply;

        ViewHolder(View v) {
            imageHead = (CircleImageView) v.findViewById(R.id.imageHead);
            tvUserName = (TextView) v.findViewById(R.id.tvUserName);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            tvPraise = (TextView) v.findViewById(R.id.tvPraise);
            tvDelete = (TextView) v.findViewById(R.id.tvDelete);
            gridImages = (NoScrollGridView) v.findViewById(R.id.gridImages);
            relativeVideo = (RelativeLayout) v.findViewById(R.id.relativeVideo);
            imageVideoCover = (ImageView) v.findViewById(R.id.imageVideoCover);
            listReply = (NoScrollListView) v.findViewById(R.id.listReply);
            tvMoreReply = (TextView) v.findViewById(R.id.tvMoreReply);
        }
    }
}
