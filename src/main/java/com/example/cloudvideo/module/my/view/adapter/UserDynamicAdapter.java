/*
 * Turns a user's activity-feed entries into list rows, choosing a row layout from each entry's
 * item type and filling its text, images and click targets. The constructor works out pixel widths
 * once from the screen width and maps every item type to a layout, several types sharing one. The
 * list library calls convert for every row it binds, and a single switch on the view type fills
 * that row. A click either starts an activity directly, hands inline playback to the
 * OnPlayingPositionListener set through setPlayingPositionListener, opens a LookImagePopWindow
 * anchored on mView, or routes a club link through YanZhiUrlManager and UrlToTargetUitl or through
 * skipToTarget. Rows are recycled, so branches that share a layout set the visibility of its
 * optional views themselves rather than trusting the inflated state.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.bean.MyTaskBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserDynamicBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.contants.UserDynamicItemType;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.arena.view.adapter.TopicCommentGridAdapter;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.my.view.activity.MyTaskDetailActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.my.view.activity.XiajiaActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.poupwindow.LookImagePopWindow;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.DrawableRightTextView;
import com.example.cloudvideo.view.NoScrollGridView;

import java.util.List;
import java.util.Map;

/**
 * Multi-type adapter over UserDynamicBean, where each bean's item type picks the layout that
 * addItemType registered for it. Eighteen types map onto five layouts, so a branch in convert must
 * show or hide the parts of a shared layout that another type may have changed on the same
 * recycled row.
 */
public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<UserDynamicBean, BaseViewHolder> {

    /**
     * The context passed to the constructor. Popup windows and UrlToTargetUitl use it, while
     * activity launches, Glide loads and drawable lookups use the base class's mContext.
     */
    private Context context;
    /**
     * Anchor view for every image popup. It is passed both to the LookImagePopWindow constructor
     * and to showAtLocation, so it must already be attached to a window when a user taps an image.
     */
    private View mView;
    /**
     * Holds only the most recently created image popup. Each image tap builds a new
     * LookImagePopWindow and overwrites this reference, and no code here reads it back.
     */
    private LookImagePopWindow popupWindow;
    /**
     * Pixel widths fixed at construction. They are not recomputed on rotation, so rows bound after
     * a width change still use the old values.
     */
    private int screenWidth, videoWidth, intFourPicWidth;
    /**
     * Null until setPlayingPositionListener is called. While it is null, every video-cover click
     * handler below returns without doing anything.
     */
    private OnPlayingPositionListener playingPositionListener;

    /**
     * Widths are derived before any addItemType call, but convert is the only code that reads
     * them, so their order relative to the mappings does not matter.
     */
    public UserDynamicAdapter(Context context, List<UserDynamicBean> data, View mView) {
        super(data);
        this.context = context;
        this.mView = mView;
        // Index 0 of the helper's array is used as the width. If the helper returned 1080 here,
        // every derived size below would follow from that value.
        screenWidth = Utils.getScreenWithAndHeight(context)[0];
        // Video width is the screen width less 30 dp of side space. For example, if dip2px gives
        // 90 px for 30 dp on a 1080 px screen, videoWidth is 990. Its 16:9 height is then computed
        // as 990 / 16 * 9 = 61 * 9 = 549, because integer division runs before the multiply.
        videoWidth = screenWidth - Utils.dip2px(context, 30.0F);
        // Same value as videoWidth, kept separately for the comment image grids. Four-slot grids
        // take two thirds of it (990 / 3 * 2 = 660) and other grids take all of it.
        intFourPicWidth = screenWidth - Utils.dip2px(context, 30.0F);
        //1.动态的发布视频,2.动态的收藏活动,3.动态的参与话题,4.动态的完成职业认证
        addItemType(UserDynamicItemType.RECORDVIDEO, R.layout.layout_my_dynamic_cytopic_pbvideo);
        // Collecting a club reuses the praise-video layout, which has imageCover, ivPlay,
        // tvVideoName and the relativeImageOrVideo click area. The same layout serves video
        // praise, collect and clip and topic and album collects, so each of those branches sets
        // ivPlay explicitly.
        addItemType(UserDynamicItemType.CLUBCOLLECT, R.layout.layout_my_dynamic_praise_video);
        addItemType(UserDynamicItemType.TOPICVIDEORECORD, R.layout.layout_my_dynamic_cytopic_pbvideo);
        // Career authentication and user following share one layout with an avatar, a name, auth
        // badges and a career line. Each of those two branches sets the imageAuth and imageView_v
        // badges for its own row.
        addItemType(UserDynamicItemType.CAREERAUTH, R.layout.layout_my_dynamic_attention_auth);
        //5.动态的点赞视频,6.动态的评论视频,7.动态的收藏视频,8.动态的剪辑视频,9.动态的回复,10.动态的评论话题,11.动态的收藏话题,12.动态的回复
        addItemType(UserDynamicItemType.VIDEOPRAISE, R.layout.layout_my_dynamic_praise_video);
        // Video comments get a layout of their own; its branch fills only text and one click
        // target.
        addItemType(UserDynamicItemType.VIDEOCOMMENT, R.layout.layout_my_dynamic_comment_video);
        addItemType(UserDynamicItemType.VIDEOCOLLECT, R.layout.layout_my_dynamic_praise_video);
        addItemType(UserDynamicItemType.VIDEOPATCH, R.layout.layout_my_dynamic_praise_video);
        // The reply/attention/comment layout is shared by five types: the video, topic and
        // activity reply types and the topic and activity praise types. Each such branch resets
        // tvText, tvReplyContent, the video block and both grids before filling them.
        addItemType(UserDynamicItemType.VIDEOCOMMENTREPLY, R.layout.layout_my_dynamic_reply_attention_comment);
        // Topic comments and activity comments share this layout. Their branches hide the video
        // block, both grids and the single image, and then show at most one of them.
        addItemType(UserDynamicItemType.TOPICCOMMENT, R.layout.layout_my_dynamic_comment_topic);
        addItemType(UserDynamicItemType.TOPICCOLLECT, R.layout.layout_my_dynamic_praise_video);
        addItemType(UserDynamicItemType.TOPICCOMMENTREPLY, R.layout.layout_my_dynamic_reply_attention_comment);
        //13.动态的点赞,14.动态的订阅专辑,15.动态的关注用户,16.动态的评论活动,17.动态的回复,18.动态的点赞
        addItemType(UserDynamicItemType.TOPICCOMMENTPRAISE, R.layout.layout_my_dynamic_reply_attention_comment);
        addItemType(UserDynamicItemType.ALBUMCOLLECT, R.layout.layout_my_dynamic_praise_video);
        addItemType(UserDynamicItemType.USERATTENTION, R.layout.layout_my_dynamic_attention_auth);
        addItemType(UserDynamicItemType.ACTIVITYCOMMENT, R.layout.layout_my_dynamic_comment_topic);
        addItemType(UserDynamicItemType.ACTIVITYREPLYCOMMENT, R.layout.layout_my_dynamic_reply_attention_comment);
        addItemType(UserDynamicItemType.ACTIVITYPRAISECOMMENT, R.layout.layout_my_dynamic_reply_attention_comment);
    }

    /**
     * Replaces any earlier listener. Rows already bound read the field at click time, so they pick
     * up the new listener without being rebound.
     */
    public void setPlayingPositionListener(OnPlayingPositionListener playingPositionListener) {
        this.playingPositionListener = playingPositionListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserDynamicBean item) {
        // Tags the row with one less than its layout position. This is the same index the
        // video-click callbacks pass, so a host can match a playing row to its tag.
        helper.itemView.setTag(helper.getLayoutPosition() - 1);
        // Each of the eighteen registered types has a case, so no bound row is left unfilled.
        switch (helper.getItemViewType()) {
            //1.动态的发布视频
            case UserDynamicItemType.RECORDVIDEO:
                // Formatting of the creation time is left to the shared helper; every branch calls
                // it the same way.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                // Label meaning "posted a video", shown beside the actor's nickname.
                helper.setText(R.id.tvTextType, "发布了视频");
                helper.setText(R.id.tvContent, item.getVideoName());
                // The container and the cover image get the same 16:9 box. For example, with
                // videoWidth 990 the box is 990 by 549 px. Fresh RelativeLayout params replace
                // whatever the XML set.
                helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                // Loads the cover from a URL string. If the load fails, the default video cover
                // drawable is shown instead.
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getVideoImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                // Tapping the title opens the video detail screen, keyed only by the video id.
                helper.getView(R.id.tvContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId",item.getVideoId()));
                    }
                });
                // Tapping the cover does not navigate. It hands the URL, cover, id as a string,
                // adjusted position and holder to the host so the video can play inside this row.
                helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing when no listener is set or the entry has no video URL, so
                        // the cover remains a static image.
                        if (playingPositionListener != null && !TextUtils.isEmpty(item.getVideoUrl())){
                            playingPositionListener.onClickVideoPosition(item.getVideoUrl(),item.getVideoImg(),""+item.getVideoId(), helper.getLayoutPosition() - 1,helper);
                        }
                    }
                });
                break;
            //2.动态的收藏活动
            case UserDynamicItemType.CLUBCOLLECT:
                // Collected-club row: the club image and name take the video slots of the shared
                // layout.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "收藏了活动");
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getClubImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                helper.setText(R.id.tvVideoName, item.getClubName());
                // Hidden because the same layout shows a play icon for the video types, and a
                // recycled row could otherwise keep it.
                helper.getView(R.id.ivPlay).setVisibility(View.GONE);
                // The whole image area is the click target. Its handler chooses between generic
                // link routing and skipToTarget.
                helper.getView(R.id.relativeImageOrVideo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty club URL makes the tap do nothing, which also keeps a null URL
                        // away from skipToTarget.
                        if (!TextUtils.isEmpty(item.getClubUrl())) {
                            // Splits the link into query parameters. A null result means the link
                            // could not be parsed and falls through to skipToTarget.
                            Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(item.getClubUrl());
                            if (valueMaps != null) {
                                String type = valueMaps.get("type");
                                // A link that carries a "type" parameter goes to the shared router
                                // with the club name as its title. Links without it are opened by
                                // skipToTarget.
                                if (type != null) {
                                    //带type参数的链接交给统一跳转处理
                                    UrlToTargetUitl.GoToTarget(context, item.getClubUrl(), item.getClubName(), -1);
                                } else {
                                    // Parsed link without a type parameter: open it as a club
                                    // page.
                                    skipToTarget(item);
                                }
                            } else {
                                // Unparsable link: still try it as a club page.
                                skipToTarget(item);
                            }
                        }
                    }
                });
                break;
            //3.动态的参与话题
            case UserDynamicItemType.TOPICVIDEORECORD:
                // Topic-participation row: the topic name fills tvVideoName and the posted video's
                // name fills tvContent, on the same layout as posted videos.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "参与话题");
                // tvVideoName carries the topic name here, so its tap opens a topic screen rather
                // than a video screen.
                helper.setText(R.id.tvVideoName, item.getTopicName());
                helper.setText(R.id.tvContent, item.getVideoName());
                // Same 16:9 sizing as the posted-video case, since both types use one layout.
                helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getVideoImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                // Routes by topic status. "0" opens the task detail with a TopicTaskVo, "1" opens
                // the topic detail by id, and "-1" opens XiajiaActivity with no extras. An empty
                // or other status makes the tap do nothing.
                helper.getView(R.id.tvVideoName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task value object is built before the status is checked, but only
                        // the "0" branch sends it. It carries id, name and image.
                        MyTaskBean.TopicTaskVo topicTaskVo = new MyTaskBean.TopicTaskVo();
                        topicTaskVo.setTopicId(item.getTopicId());
                        topicTaskVo.setName(item.getTopicName());
                        topicTaskVo.setImg2(item.getTopicImg());
                        if (!TextUtils.isEmpty(item.getTopicStatus()) && item.getTopicStatus().equals("0")) {
                            mContext.startActivity(new Intent(mContext, MyTaskDetailActivity.class).putExtra("TopicTaskVo", topicTaskVo));

                        } else if (!TextUtils.isEmpty(item.getTopicStatus()) && item.getTopicStatus().equals("1")) {
                            mContext.startActivity(new Intent(mContext, TopicDetailActivity.class).putExtra("topicId", item.getTopicId()));
                        } else if (!TextUtils.isEmpty(item.getTopicStatus()) && item.getTopicStatus().equals("-1")) {
                            mContext.startActivity(new Intent(mContext, XiajiaActivity.class));
                        }
                    }
                });
                // The video name opens the video detail by id, as in the posted-video case.
                helper.getView(R.id.tvContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId",item.getVideoId()));
                    }
                });
                // Inline playback works as in the posted-video case, using the entry's own video
                // fields.
                helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playingPositionListener != null && !TextUtils.isEmpty(item.getVideoUrl())){
                            playingPositionListener.onClickVideoPosition(item.getVideoUrl(),item.getVideoImg() ,""+item.getVideoId(), helper.getLayoutPosition() - 1,helper);
                        }
                    }
                });
                break;
            //4.动态的完成职业认证
            case UserDynamicItemType.CAREERAUTH:
                // Career-authentication row: shows the authenticated user's name, avatar, auth
                // badge, career and gender icon.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "完成了职业认证");
                helper.setText(R.id.tvUserName, item.getVipNickName());
                // The auth marker is always shown here. The USERATTENTION branch, which shares
                // this layout, may have hidden it on a recycled row.
                helper.getView(R.id.imageAuth).setVisibility(View.VISIBLE);
                // Auth types 3, 2 and 1 pick different small badge drawables, and 0 hides the
                // badge. Any other value leaves imageView_v as the recycled row had it.
                if (3 == item.getVipAuthType()) {
                    helper.getView(R.id.imageView_v).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.imageView_v, R.drawable.zhiye_auth_small);
                } else if (2 == item.getVipAuthType()) {
                    helper.getView(R.id.imageView_v).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.imageView_v, R.drawable.business_auth_small);
                }
                else if (1 == item.getVipAuthType()) {
                    helper.getView(R.id.imageView_v).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.imageView_v, R.drawable.personal_auth_small);
                }
                else if (item.getVipAuthType() == 0) {
                    helper.getView(R.id.imageView_v).setVisibility(View.GONE);
                }
                // Avatar goes into the circular view. A failed load shows the video cover
                // placeholder rather than an avatar.
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getVipImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((CircleImageView) helper.getView(R.id.cImageView_head));
                // The career line is hidden when empty, so the row has no blank gap.
                if (!TextUtils.isEmpty(item.getVipCareer())) {
                    helper.getView(R.id.tvCareer).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvCareer, item.getVipCareer());
                } else {
                    helper.getView(R.id.tvCareer).setVisibility(View.GONE);
                }
                // Gender 1 shows the boy icon. Any other value, including 0 or unknown, shows the
                // girl icon.
                if (item.getVipGender() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            (R.drawable.icon_boy));
                    // Bounds must be set because setCompoundDrawables draws a drawable at its own
                    // bounds. Without them the icon would have zero size. The intrinsic minimum
                    // size is used.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((DrawableRightTextView) helper.getView(R.id.tvUserName)).setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(
                            (R.drawable.icon_girl));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((DrawableRightTextView) helper.getView(R.id.tvUserName)).setCompoundDrawables(null, null, drawable, null);
                }
                // Opens the user's home page with a UserInfo that carries only the user id, set
                // from the entry's vip id.
                helper.getView(R.id.relativeUserInfo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                        userInfo.setId(item.getVipId());
                        mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
                    }
                });
                break;
            //5.动态的点赞视频
            case UserDynamicItemType.VIDEOPRAISE:
                // Video-praise row on the shared praise layout, labelled "liked a video".
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "赞了视频");
                // Shows the play icon again, since club, topic and album rows on this layout hide
                // it.
                helper.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                helper.setText(R.id.tvVideoName, item.getVideoName());
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getVideoImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                // Any tap on the image area opens the video detail by id; praised videos are not
                // played inline.
                helper.getView(R.id.relativeImageOrVideo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId",item.getVideoId()));
                    }
                });
                break;
            //6.评论视频
            case UserDynamicItemType.VIDEOCOMMENT:
                // Video-comment row: the video name and the comment text only. No image is loaded
                // here.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "评论了视频");
                helper.setText(R.id.tvVideoName, item.getVideoName());
                helper.setText(R.id.tvContent, item.getCommentContent());
                // Only the video name is clickable; it opens the video detail by id.
                helper.getView(R.id.tvVideoName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId",item.getVideoId()));
                    }
                });
                break;
            //7.动态的收藏视频
            case UserDynamicItemType.VIDEOCOLLECT:
                // Collected-video row, the same as the praise case except for the label.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "收藏了视频");
                // Restores the play icon that non-video rows on this layout hide.
                helper.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                helper.setText(R.id.tvVideoName, item.getVideoName());
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getVideoImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                // Opens the video detail by id.
                helper.getView(R.id.relativeImageOrVideo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId",item.getVideoId()));
                    }
                });
                break;
            //8.动态的剪辑视频
            case UserDynamicItemType.VIDEOPATCH:
                // Clipped-video row on the praise layout, labelled "clipped a video".
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "剪辑了视频");
                // Play icon shown for the same recycling reason as in the other video rows.
                helper.getView(R.id.ivPlay).setVisibility(View.VISIBLE);
                helper.setText(R.id.tvVideoName, item.getVideoName());
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getVideoImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                // Unlike the other video rows, this opens TopicPlayActivity with the URL, id and
                // cover rather than the detail screen.
                helper.getView(R.id.relativeImageOrVideo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(mContext, TopicPlayActivity.class);
                            intent.putExtra("videoUrl", item.getVideoUrl());
                            intent.putExtra("videoId", item.getVideoId());
                            intent.putExtra("videoImg", item.getVideoImg());
                            mContext.startActivity(intent);
                    }
                });
                break;
            //9.动态的回复
            case UserDynamicItemType.VIDEOCOMMENTREPLY:
                // Reply row on the shared reply layout: the replied-to user's name, this user's
                // reply, then the quoted original in tvContent.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "回复");
                // tvOtherUser carries the name of the user whose comment was replied to.
                helper.setText(R.id.tvOtherUser, item.getCommentReplyUserName());
                // tvText is hidden for replies; only the praise types show it.
                helper.getView(R.id.tvText).setVisibility(View.GONE);
                // The reply text is always shown in this branch, even when empty. The topic and
                // activity reply branches hide it when empty.
                helper.getView(R.id.tvReplyContent).setVisibility(View.VISIBLE);
                // Media are hidden because this branch never shows a quoted video or images, and a
                // recycled row may have left them visible.
                helper.getView(R.id.relativeVideo).setVisibility(View.GONE);
                helper.getView(R.id.gridViewFour).setVisibility(View.GONE);
                helper.getView(R.id.gridView).setVisibility(View.GONE);
                helper.getView(R.id.imageComment).setVisibility(View.GONE);
                helper.setText(R.id.tvReplyContent, item.getCommentContent());
                // Builds "name:content". An empty or null reply content gives "name:", and Java
                // concatenation turns a null name into "null".
                helper.setText(R.id.tvContent, item.getCommentReplyUserName() + ":" + (TextUtils.isEmpty(item.getCommentReplyContent()) ? "" : item.getCommentReplyContent()));
                break;
            //10.动态的评论话题
            case UserDynamicItemType.TOPICCOMMENT:
                // Topic-comment row: the topic name, the comment text, then at most one
                // attachment, images before video.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "评论话题");
                helper.setText(R.id.tvVideoName, item.getTopicName());
                helper.setText(R.id.tvContent, item.getCommentContent());
                // Every attachment view is hidden first. Exactly one of the checks below may then
                // show one, so a recycled row never keeps another row's media.
                helper.getView(R.id.relativeVideo).setVisibility(View.GONE);
                helper.getView(R.id.gridViewFour).setVisibility(View.GONE);
                helper.getView(R.id.gridView).setVisibility(View.GONE);
                helper.getView(R.id.imageComment).setVisibility(View.GONE);

                // Without comment text the text view is removed, so the attachment sits directly
                // under the title.
                if (!TextUtils.isEmpty(item.getCommentContent())){
                    helper.getView(R.id.tvContent).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.tvContent).setVisibility(View.GONE);
                }
                // The video container is sized even when it stays hidden, so it already has the
                // right size when shown.
                helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));

                // Images win over a video. A comment with both shows only its images.
                if (item.getCommentImages() != null && item.getCommentImages().size() > 0) {
                    TopicCommentGridAdapter adapter = new TopicCommentGridAdapter(mContext, item.getCommentImages());
                    // Two or four images use the narrower grid at two thirds of the width (660 px
                    // when intFourPicWidth is 990). LinearLayout params are used because in this
                    // layout the grids sit in a LinearLayout.
                    if (item.getCommentImages().size() == 2 || item.getCommentImages().size() == 4) {
                        helper.getView(R.id.gridViewFour).setVisibility(View.VISIBLE);
                        helper.getView(R.id.gridViewFour).setLayoutParams(new LinearLayout.LayoutParams(intFourPicWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setAdapter(adapter);
                        ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Opens the full-screen viewer over all the comment images,
                                // starting at the tapped index, centred on mView.
                                popupWindow = new LookImagePopWindow(context, item.getCommentImages(), position, mView);
                                popupWindow.showAtLocation(mView,
                                        Gravity.CENTER, 0, 0);
                            }
                        });
                    } else if (item.getCommentImages().size() == 1) {
                        // A single image is shown as a square a third of the screen wide, for
                        // example 360 by 360 on a 1080 px screen. This branch sets no click
                        // listener on it.
                        helper.getView(R.id.imageComment).setVisibility(View.VISIBLE);
                        helper.getView(R.id.imageComment).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3));
                        Glide
                                .with(mContext)
                                .fromString()
                                .load(item.getCommentImages().get(0))
                                .error(R.drawable.icon_video_fengmian_moren)
                                .into((ImageView) helper.getView(R.id.imageComment));
                    } else {
                        // Three, or five or more, images use the full-width grid, sharing the
                        // adapter built above.
                        helper.getView(R.id.gridView).setVisibility(View.VISIBLE);
                        helper.getView(R.id.gridView).setLayoutParams(new LinearLayout.LayoutParams(intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((NoScrollGridView) helper.getView(R.id.gridView)).setAdapter(adapter);
                        ((NoScrollGridView) helper.getView(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                                // Same viewer as the four-slot grid, over the same image list.
                                popupWindow = new LookImagePopWindow(context, item.getCommentImages(), position, mView);
                                popupWindow.showAtLocation(mView,
                                        Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(item.getCommentVideoImg())) {
                    // Video attachment: shows the video block and sizes only the cover here, since
                    // the container was sized above.
                    helper.getView(R.id.relativeVideo).setVisibility(View.VISIBLE);
                    helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    Glide
                            .with(mContext)
                            .fromString()
                            .load(item.getCommentVideoImg())
                            .error(R.drawable.icon_video_fengmian_moren)
                            .into((ImageView) helper.getView(R.id.imageCover));
                    if (!TextUtils.isEmpty(item.getCommentVideoImg())) {
                        helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the comment's own video fields, not the entry's video. Does
                                // nothing without a listener or a URL.
                                if (playingPositionListener != null && !TextUtils.isEmpty(item.getCommentVideoUrl())) {
                                    playingPositionListener.onClickVideoPosition(item.getCommentVideoUrl(), item.getCommentVideoImg(), "" + item.getCommentVideoId(), helper.getLayoutPosition() - 1, helper);
                                }
                            }
                        });
                    }
                }
                // Topic-name routing here differs from participation rows. "0" opens task detail,
                // "-1" opens XiajiaActivity, and any other status, including empty, opens the
                // topic detail by id.
                helper.getView(R.id.tvVideoName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getTopicStatus()) && item.getTopicStatus().equals("0")) {
                            MyTaskBean.TopicTaskVo topicTaskVo = new MyTaskBean.TopicTaskVo();
                            topicTaskVo.setTopicId(item.getTopicId());
                            topicTaskVo.setName(item.getTopicName());
                            topicTaskVo.setImg2(item.getTopicImg());
                            mContext.startActivity(new Intent(mContext, MyTaskDetailActivity.class).putExtra("TopicTaskVo", topicTaskVo));

                        }
                        else if (!TextUtils.isEmpty(item.getTopicStatus()) && item.getTopicStatus().equals("-1")) {
                            mContext.startActivity(new Intent(mContext, XiajiaActivity.class));
                        }
                        else {
                                mContext.startActivity(new Intent(mContext, TopicDetailActivity.class).putExtra("topicId",item.getTopicId()));
                        }
                    }
                });
                break;
            //11.动态的收藏话题
            case UserDynamicItemType.TOPICCOLLECT:
                // Collected-topic row on the praise layout, showing the topic image and name.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "收藏了话题");
                helper.setText(R.id.tvVideoName, item.getTopicName());
                // The play icon is hidden because this row is a topic, not a video.
                helper.getView(R.id.ivPlay).setVisibility(View.GONE);
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getTopicImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                // Always opens the topic detail by id; topic status is not checked here.
                helper.getView(R.id.relativeImageOrVideo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, TopicDetailActivity.class).putExtra("topicId",item.getTopicId()));
                    }
                });
                break;
            //12.动态的回复
            case UserDynamicItemType.TOPICCOMMENTREPLY:
                // Topic reply row: the replied-to user, this user's reply, the quoted original,
                // then one attachment from the quoted comment.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "回复");
                helper.setText(R.id.tvOtherUser, item.getCommentReplyUserName());
                // Resets the shared reply layout: tvText hidden and every attachment hidden until
                // the checks below decide.
                helper.getView(R.id.tvText).setVisibility(View.GONE);
                helper.getView(R.id.relativeVideo).setVisibility(View.GONE);
                helper.getView(R.id.gridViewFour).setVisibility(View.GONE);
                helper.getView(R.id.gridView).setVisibility(View.GONE);
                helper.getView(R.id.imageComment).setVisibility(View.GONE);
                // The reply text is hidden when empty, unlike in the video-reply branch.
                if (!TextUtils.isEmpty(item.getCommentContent())) {
                    helper.getView(R.id.tvReplyContent).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvReplyContent, item.getCommentContent());
                } else {
                    helper.getView(R.id.tvReplyContent).setVisibility(View.GONE);
                }
                // Quoted original as "name:content", with an empty string in place of missing
                // content.
                helper.setText(R.id.tvContent, item.getCommentReplyUserName() + ":" + (TextUtils.isEmpty(item.getCommentReplyContent()) ? "" : item.getCommentReplyContent()));

                // Here a video on the quoted comment wins over its images, the reverse of the
                // order in the comment branches.
                if (!TextUtils.isEmpty(item.getCommentReplyVideoImg())){
                    helper.getView(R.id.relativeVideo).setVisibility(View.VISIBLE);
                    // Sizes the container and the cover to the same 16:9 box before loading the
                    // cover.
                    helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    Glide
                            .with(mContext)
                            .fromString()
                            .load(item.getCommentReplyVideoImg())
                            .error(R.drawable.icon_video_fengmian_moren)
                            .into((ImageView) helper.getView(R.id.imageCover));
                    helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playingPositionListener != null && !TextUtils.isEmpty(item.getCommentReplyVideoUrl())) {
                                // Plays the quoted comment's video inline, passing its own URL,
                                // cover and id along with the adjusted row position.
                                playingPositionListener.onClickVideoPosition(item.getCommentReplyVideoUrl(), item.getCommentReplyVideoImg(), "" + item.getCommentReplyVideoId() , helper.getLayoutPosition() - 1, helper);
                            }
                        }
                    });
                }else {
                    // Reached only without a quoted video. Null or empty image lists leave every
                    // attachment hidden.
                    if (item.getCommentReplyImages() != null && item.getCommentReplyImages().size() > 0) {
                        TopicCommentGridAdapter adapter = new TopicCommentGridAdapter(mContext, item.getCommentReplyImages());
                        if (item.getCommentReplyImages().size() == 2 || item.getCommentReplyImages().size() == 4) {
                            helper.getView(R.id.gridViewFour).setVisibility(View.VISIBLE);
                            // RelativeLayout params because in this layout the grids sit in a
                            // RelativeLayout. Replacing the params drops any rule from the XML, so
                            // the rule keeping the grid under tvContent is added again.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridViewFour).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Viewer over the quoted comment's images, opened at the
                                    // tapped index.
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        } else if (item.getCommentReplyImages().size() == 1) {
                            // Single quoted image: a square a third of the screen wide, kept below
                            // tvContent by the same re-added rule.
                            helper.getView(R.id.imageComment).setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.imageComment).setLayoutParams(relative);
                            Glide
                                    .with(mContext)
                                    .fromString()
                                    .load(item.getCommentReplyImages().get(0))
                                    .error(R.drawable.icon_video_fengmian_moren)
                                    .into((ImageView) helper.getView(R.id.imageComment));
                            // Unlike the single image in the comment branches, this one is
                            // clickable and opens the viewer at index 0.
                            helper.getView(R.id.imageComment).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), 0, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });

                        } else {
                            // Three or five and more quoted images: the full-width grid below
                            // tvContent.
                            helper.getView(R.id.gridView).setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridView).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Grid taps open the viewer at the tapped index.
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        }
                    }
                }
                break;
            //13.动态的点赞
            case UserDynamicItemType.TOPICCOMMENTPRAISE:
                // Topic-comment praise row: labelled "liked", with the liked comment quoted and
                // its attachment shown.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "赞了");
                helper.setText(R.id.tvOtherUser, item.getCommentReplyUserName());
                // tvText is shown only for the praise types; the reply types hide it.
                helper.getView(R.id.tvText).setVisibility(View.VISIBLE);
                helper.getView(R.id.relativeVideo).setVisibility(View.GONE);
                helper.getView(R.id.imageComment).setVisibility(View.GONE);
                helper.getView(R.id.gridViewFour).setVisibility(View.GONE);
                helper.getView(R.id.gridView).setVisibility(View.GONE);
                // There is no reply text in a praise row, so that view is always hidden.
                helper.getView(R.id.tvReplyContent).setVisibility(View.GONE);
                // The liked comment appears as "name:content", as in the reply rows.
                helper.setText(R.id.tvContent, item.getCommentReplyUserName() + ":" + (TextUtils.isEmpty(item.getCommentReplyContent()) ? "" : item.getCommentReplyContent()));
                // Video first, then images, the same precedence as the reply branches.
                if (!TextUtils.isEmpty(item.getCommentReplyVideoImg())){
                    helper.getView(R.id.relativeVideo).setVisibility(View.VISIBLE);
                    helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    Glide
                            .with(mContext)
                            .fromString()
                            .load(item.getCommentReplyVideoImg())
                            .error(R.drawable.icon_video_fengmian_moren)
                            .into((ImageView) helper.getView(R.id.imageCover));
                    helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playingPositionListener!=null && !TextUtils.isEmpty(item.getCommentReplyVideoUrl())){
                                // Plays the liked comment's video inline through the host
                                // listener.
                                playingPositionListener.onClickVideoPosition(item.getCommentReplyVideoUrl(), item.getCommentReplyVideoImg(),""+item.getCommentReplyVideoId(), helper.getLayoutPosition() - 1,helper);
                            }
                        }
                    });
                }else {
                    // Image layout rules match the reply branches: a two-thirds grid for 2 or 4
                    // images, a third-width square for 1, and the full grid otherwise.
                    if (item.getCommentReplyImages() != null && item.getCommentReplyImages().size() > 0) {
                        TopicCommentGridAdapter adapter = new TopicCommentGridAdapter(mContext, item.getCommentReplyImages());
                        if (item.getCommentReplyImages().size() == 2 || item.getCommentReplyImages().size() == 4) {
                            helper.getView(R.id.gridViewFour).setVisibility(View.VISIBLE);
                            // Rule re-added because new params replace the XML ones.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridViewFour).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        } else if (item.getCommentReplyImages().size() == 1) {
                            helper.getView(R.id.imageComment).setVisibility(View.VISIBLE);
                            // Square side is screenWidth / 3, truncated, for example 1080 / 3 =
                            // 360.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.imageComment).setLayoutParams(relative);
                            Glide
                                    .with(mContext)
                                    .fromString()
                                    .load(item.getCommentReplyImages().get(0))
                                    .error(R.drawable.icon_video_fengmian_moren)
                                    .into((ImageView) helper.getView(R.id.imageComment));
                            // The single image opens the viewer at its only index.
                            helper.getView(R.id.imageComment).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), 0, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });

                        } else {
                            helper.getView(R.id.gridView).setVisibility(View.VISIBLE);
                            // The full-width grid for the remaining image counts.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridView).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        }
                    }
                }
                break;
            //14.动态的订阅专辑
            case UserDynamicItemType.ALBUMCOLLECT:
                // Album-subscription row on the praise layout, showing the album cover and name.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "订阅了专辑");
                helper.setText(R.id.tvVideoName, item.getAlbumName());
                // The play icon is hidden because an album row is not a video.
                helper.getView(R.id.ivPlay).setVisibility(View.GONE);
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getAlbumCoverImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((ImageView) helper.getView(R.id.imageCover));
                // Opens the album list screen by album id.
                helper.getView(R.id.relativeImageOrVideo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId",item.getAlbumId()));
                    }
                });
                break;
            // Followed-user row on the same layout as career authentication, labelled "followed a
            // user".
            case UserDynamicItemType.USERATTENTION:
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "关注了用户");
                helper.setText(R.id.tvUserName, item.getVipNickName());
                // The auth marker is hidden first and turned back on only for auth type 3. Types 2
                // and 1 show just the small badge.
                helper.getView(R.id.imageAuth).setVisibility(View.GONE);
                // The badge mapping is the same as in the career case. Values outside 0 to 3 leave
                // imageView_v untouched.
                if (3 == item.getVipAuthType()) {
                    helper.getView(R.id.imageAuth).setVisibility(View.VISIBLE);
                    helper.getView(R.id.imageView_v).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.imageView_v, R.drawable.zhiye_auth_small);
                } else if (2 == item.getVipAuthType()) {
                    helper.getView(R.id.imageView_v).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.imageView_v, R.drawable.business_auth_small);
                }
                else if (1 == item.getVipAuthType()) {
                    helper.getView(R.id.imageView_v).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.imageView_v, R.drawable.personal_auth_small);
                }
                else if (item.getVipAuthType() == 0) {
                    helper.getView(R.id.imageView_v).setVisibility(View.GONE);
                }
                // Avatar load with the shared placeholder on failure.
                Glide
                        .with(mContext)
                        .fromString()
                        .load(item.getVipImg())
                        .error(R.drawable.icon_video_fengmian_moren)
                        .into((CircleImageView) helper.getView(R.id.cImageView_head));
                // The career line is shown only when present.
                if (!TextUtils.isEmpty(item.getVipCareer())) {
                    helper.getView(R.id.tvCareer).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvCareer, item.getVipCareer());
                } else {
                    helper.getView(R.id.tvCareer).setVisibility(View.GONE);
                }
                // Gender icon drawn at the right of the name, with bounds set so
                // setCompoundDrawables can draw it.
                if (item.getVipGender() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            (R.drawable.icon_boy));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((DrawableRightTextView) helper.getView(R.id.tvUserName)).setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(
                            (R.drawable.icon_girl));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    ((DrawableRightTextView) helper.getView(R.id.tvUserName)).setCompoundDrawables(null, null, drawable, null);
                }
                // Opens the followed user's home page, identified only by the vip id.
                helper.getView(R.id.relativeUserInfo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                        userInfo.setId(item.getVipId());
                        mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
                    }
                });
                break;
            //16.动态的评论活动
            case UserDynamicItemType.ACTIVITYCOMMENT:
                // Activity-comment row: the same layout and attachment rules as the topic comment,
                // with the club name as the title.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "评论活动");
                helper.setText(R.id.tvVideoName, item.getClubName());
                helper.setText(R.id.tvContent, item.getCommentContent());
                // Hides every attachment before choosing at most one.
                helper.getView(R.id.relativeVideo).setVisibility(View.GONE);
                helper.getView(R.id.gridViewFour).setVisibility(View.GONE);
                helper.getView(R.id.gridView).setVisibility(View.GONE);
                helper.getView(R.id.imageComment).setVisibility(View.GONE);

                // The comment text view collapses when there is no text.
                if (!TextUtils.isEmpty(item.getCommentContent())){
                    helper.getView(R.id.tvContent).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.tvContent).setVisibility(View.GONE);
                }
                helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));

                // Images take precedence over a video attachment, as in the topic comment.
                if (item.getCommentImages() != null && item.getCommentImages().size() > 0) {
                    TopicCommentGridAdapter adapter = new TopicCommentGridAdapter(mContext, item.getCommentImages());
                    if (item.getCommentImages().size() == 2 || item.getCommentImages().size() == 4) {
                        helper.getView(R.id.gridViewFour).setVisibility(View.VISIBLE);
                        // Two or four images use the two-thirds grid, for example 990 / 3 * 2 =
                        // 660 px wide.
                        helper.getView(R.id.gridViewFour).setLayoutParams(new LinearLayout.LayoutParams(intFourPicWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setAdapter(adapter);
                        ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                popupWindow = new LookImagePopWindow(context, item.getCommentImages(), position, mView);
                                popupWindow.showAtLocation(mView,
                                        Gravity.CENTER, 0, 0);
                            }
                        });
                    } else if (item.getCommentImages().size() == 1) {
                        helper.getView(R.id.imageComment).setVisibility(View.VISIBLE);
                        // A single image is a square a third of the screen wide, with no tap
                        // handler in this branch.
                        helper.getView(R.id.imageComment).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3));
                        Glide
                                .with(mContext)
                                .fromString()
                                .load(item.getCommentImages().get(0))
                                .error(R.drawable.icon_video_fengmian_moren)
                                .into((ImageView) helper.getView(R.id.imageComment));
                    } else {
                        helper.getView(R.id.gridView).setVisibility(View.VISIBLE);
                        // Any other count above zero uses the full-width grid.
                        helper.getView(R.id.gridView).setLayoutParams(new LinearLayout.LayoutParams(intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((NoScrollGridView) helper.getView(R.id.gridView)).setAdapter(adapter);
                        ((NoScrollGridView) helper.getView(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                                popupWindow = new LookImagePopWindow(context, item.getCommentImages(), position, mView);
                                popupWindow.showAtLocation(mView,
                                        Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(item.getCommentVideoImg())) {
                    helper.getView(R.id.relativeVideo).setVisibility(View.VISIBLE);
                    // Video cover sized 16:9; its container was sized unconditionally above.
                    helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    Glide
                            .with(mContext)
                            .fromString()
                            .load(item.getCommentVideoImg())
                            .error(R.drawable.icon_video_fengmian_moren)
                            .into((ImageView) helper.getView(R.id.imageCover));
                    if (!TextUtils.isEmpty(item.getCommentVideoImg())) {
                        helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (playingPositionListener!=null && !TextUtils.isEmpty(item.getCommentVideoUrl())){
                                    // Inline playback of the comment's video, or nothing if there
                                    // is no listener or URL.
                                    playingPositionListener.onClickVideoPosition(item.getCommentVideoUrl(),item.getCommentVideoImg() ,""+item.getCommentVideoId(), helper.getLayoutPosition() - 1,helper);
                                }
                            }
                        });
                    }
                }
                // The club name routes exactly as the collected-club image does: the shared router
                // for links with a type parameter, skipToTarget otherwise, and nothing for an
                // empty URL.
                helper.getView(R.id.tvVideoName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.getClubUrl())) {
                                Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(item.getClubUrl());
                                if (valueMaps != null) {
                                    String type = valueMaps.get("type");
                                    if (type != null) {
                                        //带type参数的链接交给统一跳转处理
                                        UrlToTargetUitl.GoToTarget(context, item.getClubUrl(), item.getClubName(), -1);
                                    } else {
                                        skipToTarget(item);
                                    }
                                } else {
                                    skipToTarget(item);
                                }
                            }
                    }
                });
                break;
            //17.动态的回复
            case UserDynamicItemType.ACTIVITYREPLYCOMMENT:
                // Activity reply row, laid out like the topic reply: the reply text shown only
                // when present, the quoted original, then one quoted attachment.
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "回复");
                helper.setText(R.id.tvOtherUser, item.getCommentReplyUserName());
                // Resets the shared layout before deciding what to show.
                helper.getView(R.id.tvText).setVisibility(View.GONE);
                helper.getView(R.id.relativeVideo).setVisibility(View.GONE);
                helper.getView(R.id.gridViewFour).setVisibility(View.GONE);
                helper.getView(R.id.gridView).setVisibility(View.GONE);
                helper.getView(R.id.imageComment).setVisibility(View.GONE);
                // An empty reply hides the reply line rather than showing a blank one.
                if (!TextUtils.isEmpty(item.getCommentContent())) {
                    helper.getView(R.id.tvReplyContent).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvReplyContent, item.getCommentContent());
                } else {
                    helper.getView(R.id.tvReplyContent).setVisibility(View.GONE);
                }
                // Quoted original formatted as "name:content".
                helper.setText(R.id.tvContent, item.getCommentReplyUserName() + ":" + (TextUtils.isEmpty(item.getCommentReplyContent()) ? "" : item.getCommentReplyContent()));

                // A quoted video wins over quoted images.
                if (!TextUtils.isEmpty(item.getCommentReplyVideoImg())){
                    helper.getView(R.id.relativeVideo).setVisibility(View.VISIBLE);
                    helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    Glide
                            .with(mContext)
                            .fromString()
                            .load(item.getCommentReplyVideoImg())
                            .error(R.drawable.icon_video_fengmian_moren)
                            .into((ImageView) helper.getView(R.id.imageCover));
                    helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playingPositionListener != null && !TextUtils.isEmpty(item.getCommentReplyVideoUrl())) {
                                // Plays the quoted comment's video inline for this row.
                                playingPositionListener.onClickVideoPosition(item.getCommentReplyVideoUrl(), item.getCommentReplyVideoImg(), "" + item.getCommentReplyVideoId() , helper.getLayoutPosition() - 1, helper);
                            }
                        }
                    });
                }else {
                    // Images are handled only when no quoted video exists; a null or empty list
                    // shows nothing.
                    if (item.getCommentReplyImages() != null && item.getCommentReplyImages().size() > 0) {
                        TopicCommentGridAdapter adapter = new TopicCommentGridAdapter(mContext, item.getCommentReplyImages());
                        if (item.getCommentReplyImages().size() == 2 || item.getCommentReplyImages().size() == 4) {
                            helper.getView(R.id.gridViewFour).setVisibility(View.VISIBLE);
                            // RelativeLayout params with the below-tvContent rule re-added, two
                            // thirds of the width for 2 or 4 images.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridViewFour).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        } else if (item.getCommentReplyImages().size() == 1) {
                            helper.getView(R.id.imageComment).setVisibility(View.VISIBLE);
                            // Third-width square for one image, placed below tvContent.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.imageComment).setLayoutParams(relative);
                            Glide
                                    .with(mContext)
                                    .fromString()
                                    .load(item.getCommentReplyImages().get(0))
                                    .error(R.drawable.icon_video_fengmian_moren)
                                    .into((ImageView) helper.getView(R.id.imageComment));
                            // Tapping the lone image opens the viewer at index 0.
                            helper.getView(R.id.imageComment).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), 0, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });

                        } else {
                            helper.getView(R.id.gridView).setVisibility(View.VISIBLE);
                            // Full-width grid for the other counts.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridView).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        }
                    }
                }
                break;
            // Activity-comment praise row, identical in layout logic to the topic-comment praise.
            case UserDynamicItemType.ACTIVITYPRAISECOMMENT:
                helper.setText(R.id.tvTime, Utils.dateDynamicTime(item.getCreateTime()));
                helper.setText(R.id.tvNikeName, item.getUserNickName());
                helper.setText(R.id.tvTextType, "赞了");
                helper.setText(R.id.tvOtherUser, item.getCommentReplyUserName());
                // tvText visible and reply text hidden, the praise-row form of the shared layout.
                helper.getView(R.id.tvText).setVisibility(View.VISIBLE);
                helper.getView(R.id.relativeVideo).setVisibility(View.GONE);
                helper.getView(R.id.imageComment).setVisibility(View.GONE);
                helper.getView(R.id.gridViewFour).setVisibility(View.GONE);
                helper.getView(R.id.gridView).setVisibility(View.GONE);
                helper.getView(R.id.tvReplyContent).setVisibility(View.GONE);
                // The liked comment, quoted as "name:content".
                helper.setText(R.id.tvContent, item.getCommentReplyUserName() + ":" + (TextUtils.isEmpty(item.getCommentReplyContent()) ? "" : item.getCommentReplyContent()));

                // Quoted video first; otherwise the image rules below.
                if (!TextUtils.isEmpty(item.getCommentReplyVideoImg())){
                    helper.getView(R.id.relativeVideo).setVisibility(View.VISIBLE);
                    helper.getView(R.id.fLayoutVideo).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    helper.getView(R.id.imageCover).setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth / 16 * 9));
                    Glide
                            .with(mContext)
                            .fromString()
                            .load(item.getCommentReplyVideoImg())
                            .error(R.drawable.icon_video_fengmian_moren)
                            .into((ImageView) helper.getView(R.id.imageCover));
                    helper.getView(R.id.imageCover).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playingPositionListener != null && !TextUtils.isEmpty(item.getCommentReplyVideoUrl())) {
                                // Inline playback of the liked comment's video through the host.
                                playingPositionListener.onClickVideoPosition(item.getCommentReplyVideoUrl(), item.getCommentReplyVideoImg(), "" + item.getCommentReplyVideoId() , helper.getLayoutPosition() - 1, helper);
                            }
                        }
                    });
                }else {
                    // Quoted images, chosen by count as in the other quoted-media branches.
                    if (item.getCommentReplyImages() != null && item.getCommentReplyImages().size() > 0) {
                        TopicCommentGridAdapter adapter = new TopicCommentGridAdapter(mContext, item.getCommentReplyImages());
                        if (item.getCommentReplyImages().size() == 2 || item.getCommentReplyImages().size() == 4) {
                            helper.getView(R.id.gridViewFour).setVisibility(View.VISIBLE);
                            // Two-thirds-width grid kept below tvContent.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth / 3 * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridViewFour).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridViewFour)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        } else if (item.getCommentReplyImages().size() == 1) {
                            helper.getView(R.id.imageComment).setVisibility(View.VISIBLE);
                            // Single quoted image as a third-width square below tvContent.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.imageComment).setLayoutParams(relative);
                            Glide
                                    .with(mContext)
                                    .fromString()
                                    .load(item.getCommentReplyImages().get(0))
                                    .error(R.drawable.icon_video_fengmian_moren)
                                    .into((ImageView) helper.getView(R.id.imageComment));
                            // Opens the viewer at index 0 for the single image.
                            helper.getView(R.id.imageComment).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), 0, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });

                        } else {
                            helper.getView(R.id.gridView).setVisibility(View.VISIBLE);
                            // Full-width grid for three, five or more images.
                            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                            relative.addRule(RelativeLayout.BELOW, R.id.tvContent);
                            helper.getView(R.id.gridView).setLayoutParams(relative);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setAdapter(adapter);
                            ((NoScrollGridView) helper.getView(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    popupWindow = new LookImagePopWindow(context, item.getCommentReplyImages(), position, mView);
                                    popupWindow.showAtLocation(mView,
                                            Gravity.CENTER, 0, 0);
                                }
                            });
                        }
                    }
                }
                break;
        }

    }

    /**
     * Opens a club link in one of two in-app web screens by matching the URL text. It expects a
     * non-null club URL, which both callers ensure by checking it is non-empty first.
     */
    private void skipToTarget(UserDynamicBean item) {
            // URLs containing this domain go to YouzanActivity. Only this branch always sends a
            // title, falling back to the label meaning "details" when the club name is empty.
            if (item.getClubUrl().contains("youzan.com")) {
                Intent intent = new Intent(mContext, YouzanActivity.class);
                intent.putExtra("uri", item.getClubUrl());
                if (item.getClubName() != null && !TextUtils.isEmpty(item.getClubName())) {
                    intent.putExtra("title", item.getClubName());
                } else {
                    intent.putExtra("title", "详情");
                }
                // Both branches send the club share type and the club id, so the opened page can
                // share the club.
                intent.putExtra("shareType",ShareTypeCode.CLUB_SHARE);
                intent.putExtra("clubId",item.getClubId());
                mContext.startActivity(intent);
            } else {
                // Any other URL starting with "http", which also matches "https", opens in
                // HuoDongWebActivity. A URL matching neither check does nothing.
                if (item.getClubUrl().startsWith("http")) {
                    Intent intent = new Intent(mContext, HuoDongWebActivity.class);
                    intent.putExtra("uri", item.getClubUrl());
                    // The title is sent only when the club name is not blank after trimming.
                    // Otherwise no title extra is added.
                    if (item.getClubName() != null && !TextUtils.isEmpty(item.getClubName().trim())) {
                        intent.putExtra("title", item.getClubName());
                    }
                    intent.putExtra("shareType",ShareTypeCode.CLUB_SHARE);
                    intent.putExtra("clubId",item.getClubId());
                    mContext.startActivity(intent);
                }
            }
    }

    /**
     * Implemented by the host to play a row's video inline. It receives the video URL, cover URL,
     * id as text, the row position less one (the same value as the row's tag) and the holder, from
     * which it can reach the row's views.
     */
    public interface OnPlayingPositionListener {
        void onClickVideoPosition(String videoUrl, String videoImg, String videoId, int position, BaseViewHolder helper);
    }
}
