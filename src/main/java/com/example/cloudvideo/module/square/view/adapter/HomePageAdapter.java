/*
 * Fills a RecyclerView with a mixed home list whose entries carry a numeric type from 1 to 4, and
 * draws each type with its own layout and holder. getItemViewType turns that type into a view-type
 * id, onCreateViewHolder inflates the matching layout, and onBindViewHolder copies the entry's
 * bean into the holder and then attaches click listeners that read the row position back from view
 * tags. Collect and praise clicks store the clicked row and holder in fields and send a request
 * through a presenter that was built with this adapter as its view. The presenter's success
 * callbacks then use those fields to flip the icon and the bean flag.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.bean.AlbumKindBean;
import com.example.cloudvideo.bean.ClubKindBean;
import com.example.cloudvideo.bean.HomeNodeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.TopicKindBean;
import com.example.cloudvideo.bean.VideoKindBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.bean.VipVo;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.iview.HomeCollectView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.NumberUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;
import com.example.cloudvideo.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

/**
 * Description:首页适配器
 */

public class HomePageAdapter extends RecyclerView.Adapter implements HomeCollectView,BasePreaiseView {
    /**
     * Entries shown by the adapter. The constructor keeps the caller's list reference, so any
     * change the caller makes is seen here. Every position lookup, including those in click
     * handlers and server callbacks, reads this list as it stands at that moment.
     */
    private List<HomeNodeBean> mList;
    private Context mContext;
    /**
     * Created once from the constructor's context and reused for every inflate in
     * onCreateViewHolder.
     */
    private LayoutInflater layoutInflater;
    /**
     * Host callback for poster clicks and sharing. Collect and praise clicks also do nothing while
     * it is null, because their handlers check it before they send any request.
     */
    private HomeClickEventListener homeClickEventListener;
    /**
     * Static, so every instance of the adapter shares it, and each constructor call overwrites it
     * with the current screen width.
     */
    private static int screenWidth;
    /**
     * Height of the video container and of every cover image. The constructor derives it from
     * videoWidth at a 16:9 ratio.
     */
    private int videoHeight;
    /**
     * Screen width minus 50dp. It sets the width of video containers, covers and user header rows
     * in all holders.
     */
    private int videoWidth;
    /**
     * Sends collect and cancel-collect requests and reports back through collectHomeSuccess and
     * cancelHomeCollectSuccess on this adapter.
     */
    private ShouCangPresenter shouCangPresenter;
    /**
     * Sends praise and cancel-praise requests and reports back through praiseSuccess and
     * canclePraiseSuccess on this adapter.
     */
    private PreaisePresenter preaisePresenter;
    /**
     * Holder of the last video row whose collect icon was clicked. The collect callbacks update it
     * when the entry at selectPosition has type 1.
     */
    private VideoViewHolder selectVideoViewHolder;
    /**
     * Holder of the last topic row whose collect icon was clicked. The callbacks use it when the
     * entry at selectPosition has type 2.
     */
    private TopicViewHolder selectTopicViewHolder;
    /**
     * Holder of the last album row whose collect icon was clicked. The callbacks use it when the
     * entry at selectPosition has type 3.
     */
    private AlbumViewHolder selectAlbumViewHolder;
    /**
     * -1 until the first collect click. After that it holds the position of the most
     * recent one.
     */
    private int selectPosition=-1;
    /**
     * Position of the last praise click, or -1 before any. praiseSuccess and canclePraiseSuccess
     * use it to find the video bean to update.
     */
    private int selectPraisePosition=-1;
    /**
     * Video holder whose praise icon the praise callbacks toggle. It is set together with
     * selectPraisePosition.
     */
    private VideoViewHolder selectPraiseViewHolder;
    /**
     * Holder of the last activity row whose collect icon was clicked. The callbacks use it when
     * the entry at selectPosition has type 4.
     */
    private ActivityViewHolder selectActivityViewHolder;
    /**
     * Login id read from SPUtils under "LOGIN_USER" at the start of each collect, praise or poster
     * click. A null or empty value opens LoginActivity, and no request is sent.
     */
    private String userId;
    /**
     * Holder of the most recent play click. The play listener stores it just before it notifies
     * onPlayingPositionListener.
     */
    private VideoViewHolder videoViewHolder;
    /**
     * Implemented by the host screen and registered through setCollectHomeListener.
     */
    public interface HomeClickEventListener{
        /**
         * Receives the adapter position when a logged-in user taps the poster image of a video
         * row.
         */
        void onClickVideoPosition(int position);
        //分享
        void onShareVideo(String targetId, int type);
    }

    public HomeClickEventListener getCollectHomeListener() {
        return homeClickEventListener;
    }

    /**
     * Also enables the share buttons of all four row types, which call onShareVideo only while a
     * listener is set.
     */
    public void setCollectHomeListener(HomeClickEventListener homeClickEventListener) {
        this.homeClickEventListener = homeClickEventListener;
    }

    /**
     * Optional. Play clicks are dropped while it is null.
     */
    private OnPlayingPositionListener onPlayingPositionListener;
    public interface OnPlayingPositionListener{
        /**
         * The holder is passed along with the position, so the host can reach that row's player
         * views through the public getters of VideoViewHolder.
         */
        void onClickVideoPosition(int position, VideoViewHolder videoViewHolder);
    }
    /**
     * Distinct view-type ids returned by getItemViewType. Any value other than these four that
     * reaches onCreateViewHolder gets an empty placeholder holder.
     */
    private static final int TYPE_VIDEO = 17;//视频
    private static final int TYPE_ACTIVITY = 68;//活动
    private static final int TYPE_TOPIC = 51;//话题
    private static final int TYPE_ALBUM = 34;//专辑
    /**
     * Sizes are computed once here, and every holder built later reads them. For example, on a
     * 1080px-wide screen where dip2px returns 150 for 50dp, videoWidth is 930. videoHeight is
     * 930/16*9; integer division gives 58, and times 9 gives 522 rather than the exact 523.125.
     */
    public HomePageAdapter(Context context, List<HomeNodeBean> list) {
        this.mContext = context;
        mList = list;
        layoutInflater = LayoutInflater.from(context);
        screenWidth = Utils.getScreenWithAndHeight(mContext)[0];
        videoWidth = screenWidth - Utils.dip2px(mContext,50);
        videoHeight = videoWidth/16*9;
        // Both presenters receive this adapter as their view, and that is how the success and
        // failure callbacks at the end of the class get called.
        preaisePresenter = new PreaisePresenter(context,this);
        shouCangPresenter = new ShouCangPresenter(context,this);
    }

    public void setOnPlayingPositionListener(OnPlayingPositionListener onPlayingPositionListener) {
        this.onPlayingPositionListener = onPlayingPositionListener;
    }

    /**
     * Inflates with the parent but without attaching, so the root gets layout params suited to the
     * RecyclerView. The holder constructors then resize parts of the inflated view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case TYPE_VIDEO:
                viewHolder = new VideoViewHolder(layoutInflater.inflate(R.layout.layout_home_page_video_item,parent,false));
                break;
            case TYPE_TOPIC:
                viewHolder = new TopicViewHolder(layoutInflater.inflate(R.layout.layout_home_page_topic_item,parent,false));
                break;
            case TYPE_ALBUM:
                viewHolder = new AlbumViewHolder(layoutInflater.inflate(R.layout.layout_home_page_album_item,parent,false));
                break;
            case TYPE_ACTIVITY:
                viewHolder = new ActivityViewHolder(layoutInflater.inflate(R.layout.layout_home_page_activity_item,parent,false));
                break;
            default:
                // An unknown view type gets a bare View. onBindViewHolder then matches none of its
                // instanceof checks and leaves that row empty.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())){};
                break;
        }
        return viewHolder;
    }
    /**
     * Maps the entry type to a view-type id: 1 gives TYPE_VIDEO, 2 TYPE_TOPIC, 3 TYPE_ALBUM and 4
     * TYPE_ACTIVITY. Any other type falls through to the base adapter's value of 0, which lands in
     * the default case of onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType()==1?TYPE_VIDEO:mList.get(position).getType()==2? TYPE_TOPIC:
                mList.get(position).getType()==3? TYPE_ALBUM:mList.get(position).getType()==4? TYPE_ACTIVITY:
                super.getItemViewType(position);
    }
    /**
     * Each branch checks both the entry type and the holder class before it casts, so a mismatch
     * binds nothing. Holders are recycled, so flags such as collect state and description
     * visibility are set in both directions rather than only when true. Listeners are attached
     * again on every bind with the new position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The row root is tagged with its position. The click handlers read their own per-view
        // tags, which are set in the add*Listener methods.
        holder.itemView.setTag(position);
        if(mList.get(position).getType()==1 && holder instanceof VideoViewHolder){
            LogUtils.e("position======="+position);
            final VideoViewHolder viewHolder = (VideoViewHolder)holder;
            // A null data object binds nothing, so the recycled views keep their old content.
            // Listeners are still attached, and their handlers check the data again before they
            // act.
            if (mList.get(position).getData()!=null) {
                VideoKindBean videoKindBean = mList.get(position).getData().getVideoInfo();
                VipVo vipBean = mList.get(position).getData().getUserInfo();
                if (vipBean != null) {
                    // The avatar is cached on disk in its source form, and a failed load shows the
                    // default head image.
                    Glide.with(mContext).fromString().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(vipBean.getImg())
                            .error(R.drawable.icon_head_moren_nv).crossFade().into(viewHolder.cImageView_head);// 显示头像
                    // The user auth type picks the badge: 3, 2 and 1 each show a different small
                    // icon, and 0 hides it.
                    if (3 == vipBean.getUserAuthType()) {
                        viewHolder.imageView_v.setVisibility(View.VISIBLE);// V标
                        viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
                    } else if (2 == vipBean.getUserAuthType()) {
                        viewHolder.imageView_v.setVisibility(View.VISIBLE);// V标
                        viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
                    } else if (1 == vipBean.getUserAuthType()) {
                        viewHolder.imageView_v.setVisibility(View.VISIBLE);// V标
                        viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
                    }else if(vipBean.getUserAuthType()==0){
                        viewHolder.imageView_v.setVisibility(View.GONE);// V标
                    }
                    viewHolder.tvNikeName.setText(vipBean.getNickName());//昵称
                    // The career text and its icon are shown or hidden together, depending on
                    // whether the career string is empty.
                    if (!TextUtils.isEmpty(vipBean.getCareer())) {
                        viewHolder.tvCareer.setVisibility(View.VISIBLE);
                        viewHolder.tvCareer.setText(vipBean.getCareer());//职业信息
                        viewHolder.ivZhiYeRenZheng.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tvCareer.setVisibility(View.GONE);//职业信息
                        viewHolder.ivZhiYeRenZheng.setVisibility(View.GONE);
                    }
                }
                if (videoKindBean != null) {
                    // The cover is cached on disk in its source form, and a failed load falls back
                    // to the default cover drawable.
                    Glide.with(mContext).fromString().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(videoKindBean.getImg())
                            .error(R.drawable.icon_video_fengmian_moren).crossFade().into(viewHolder.rivFengMian);// 显示封面图片
                    viewHolder.tvVideoName.setText(videoKindBean.getName());//视频名称
                    if (!TextUtils.isEmpty(videoKindBean.getDescript())) {
                        viewHolder.tvDescribe.setVisibility(View.VISIBLE);
                        viewHolder.tvDescribe.setText(videoKindBean.getDescript());//描述
                    }else {
                        viewHolder.tvDescribe.setVisibility(View.GONE);//描述
                    }

                    viewHolder.tvDuration.setText(videoKindBean.getDuration()); //视频时间
                    // Play count and comment count are both formatted through
                    // NumberUtil.numberToStrW before display.
                    viewHolder.tvPlayNum.setText(NumberUtil.numberToStrW(videoKindBean.getHits()));// 浏览量
                    viewHolder.tvComment.setText(NumberUtil.numberToStrW(videoKindBean.getCommentNum()));// 评论数
                    // All label views are hidden first, so a recycled row never keeps the labels
                    // of the entry it showed before. The checks below reopen only what this video
                    // has.
                    viewHolder.linearSign.setVisibility(View.GONE);
                    viewHolder.tvVideoSign1.setVisibility(View.GONE);
                    viewHolder.tvVideoSign2.setVisibility(View.GONE);
                    viewHolder.imagePoint.setVisibility(View.GONE);
                    // The collect and praise icons show on or off through the selected state. The
                    // click handlers never change it directly; only the success callbacks flip it.
                    if (videoKindBean.getIsCollect()) {
                        viewHolder.imageCollection.setSelected(true);
                    }else {
                        viewHolder.imageCollection.setSelected(false);
                    }
                    if (videoKindBean.getIsPraise()) {
                        viewHolder.tvPraise.setSelected(true);
                    }else {
                        viewHolder.tvPraise.setSelected(false);
                    }
                    // At most two labels are shown. One label shows only the first sign; two or
                    // more also show the dot and the second sign. Labels past index 1 are not
                    // displayed.
                    if (videoKindBean.getLabelList() != null && videoKindBean.getLabelList().size() > 0) {
                        viewHolder.linearSign.setVisibility(View.VISIBLE);
                        viewHolder.tvVideoSign1.setVisibility(View.VISIBLE);
                        viewHolder.tvVideoSign1.setText(videoKindBean.getLabelList().get(0).getName());
                        if (videoKindBean.getLabelList().size() > 1) {
                            viewHolder.imagePoint.setVisibility(View.VISIBLE);
                            viewHolder.tvVideoSign2.setVisibility(View.VISIBLE);
                            viewHolder.tvVideoSign2.setText(videoKindBean.getLabelList().get(1).getName());
                        } else {
                            viewHolder.imagePoint.setVisibility(View.GONE);
                            viewHolder.tvVideoSign2.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.linearSign.setVisibility(View.GONE);
                    }
                }
            }
            // Listeners are attached after the views are filled, even when data was null, using
            // this bind's position.
            addVideoListener(viewHolder,position);
        }else if(mList.get(position).getType()==2 && holder instanceof TopicViewHolder){
            final TopicViewHolder viewHolder = (TopicViewHolder)holder;
            if(mList.get(position).getData()!=null){
                TopicKindBean topicBean = mList.get(position).getData().getTopicInfo();
                if(topicBean!=null){
                    // Topic covers use the same source-form disk cache and the same default cover
                    // on failure as video covers.
                    Glide.with(mContext).fromString().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(topicBean.getImg())
                            .error(R.drawable.icon_video_fengmian_moren).crossFade().into(viewHolder.imageCover);// 显示封面图片
                    viewHolder.tvTopicName.setText(topicBean.getName());// 话题名称
                    if (!TextUtils.isEmpty(topicBean.getDescript())) {
                        viewHolder.tvDescribe.setVisibility(View.VISIBLE);
                        viewHolder.tvDescribe.setText(topicBean.getDescript());//话题描述
                    }else {
                        viewHolder.tvDescribe.setVisibility(View.GONE);//话题描述
                    }
                    // The video count is the formatted number followed by the fixed suffix for
                    // videos. Visit and comment counts go through the same formatter without a
                    // suffix.
                    viewHolder.tvVideoNum.setText(NumberUtil.numberToStrW(topicBean.getVideoNum())+"个视频");// 视频
                    viewHolder.tvCanyuNum.setText(NumberUtil.numberToStrW(topicBean.getVisitNum()));// 参与
                    viewHolder.tvCommentNum.setText(NumberUtil.numberToStrW(topicBean.getCommentNum()));// 评论

                    // The collect icon follows the topic bean's isCollect flag, and the collect
                    // callbacks later update that same flag.
                    if(topicBean.isCollect()){
                        viewHolder.imageCollection.setSelected(true);
                    }else {
                        viewHolder.imageCollection.setSelected(false);
                    }
                }
            }
            addTopicListener(viewHolder,position);
        }else if(mList.get(position).getType()==3 && holder instanceof AlbumViewHolder){
            final AlbumViewHolder viewHolder = (AlbumViewHolder)holder;
            if(mList.get(position).getData()!=null){
                // Album rows read both the album bean and the author's VipVo from the same data
                // object. Either one may be null and is then skipped on its own.
                AlbumKindBean albumBean = mList.get(position).getData().getAlbumInfo();
                VipVo vipBean = mList.get(position).getData().getUserInfo();
                if (vipBean != null) {
                    Glide.with(mContext).fromString().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(vipBean.getImg())
                            .error(R.drawable.icon_head_moren_nv).crossFade().into(viewHolder.cImageView_head);// 显示头像
                    // Same badge mapping as video rows: auth types 3, 2 and 1 show their icons,
                    // and 0 hides the badge.
                    if (3 == vipBean.getUserAuthType()) {
                        viewHolder.imageView_v.setVisibility(View.VISIBLE);// V标
                        viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
                    } else if (2 == vipBean.getUserAuthType()) {
                        viewHolder.imageView_v.setVisibility(View.VISIBLE);// V标
                        viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
                    } else if (1 == vipBean.getUserAuthType()) {
                        viewHolder.imageView_v.setVisibility(View.VISIBLE);// V标
                        viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
                    }else if(vipBean.getUserAuthType()==0){
                        viewHolder.imageView_v.setVisibility(View.GONE);// V标
                    }
                    viewHolder.tvNikeName.setText(vipBean.getNickName());//昵称
                    if (!TextUtils.isEmpty(vipBean.getCareer())) {
                        viewHolder.tvCareer.setVisibility(View.VISIBLE);
                        viewHolder.tvCareer.setText(vipBean.getCareer());//职业信息
                        viewHolder.ivZhiYeRenZheng.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tvCareer.setVisibility(View.GONE);//职业信息
                        viewHolder.ivZhiYeRenZheng.setVisibility(View.GONE);
                    }
                }
                if(albumBean!=null){
                    // Unlike the other image loads, this cover sets no disk cache strategy, so
                    // Glide's default applies.
                    Glide.with(mContext).fromString().load(albumBean.getImg())
                            .error(R.drawable.icon_video_fengmian_moren).crossFade().into(viewHolder.imageCover);// 显示封面
                    viewHolder.tvAlbumName.setText(albumBean.getName());// 专辑名称
                    if (!TextUtils.isEmpty(albumBean.getDescript())) {
                        viewHolder.tvDescribe.setVisibility(View.VISIBLE);
                        viewHolder.tvDescribe.setText(albumBean.getDescript());//专辑描述
                    }else {
                        viewHolder.tvDescribe.setVisibility(View.GONE);//专辑描述
                    }
                    viewHolder.tvVideoNum.setText(NumberUtil.numberToStrW(albumBean.getVideoNum())+"个视频");// 视频
                    viewHolder.tvCanyuNum.setText(NumberUtil.numberToStrW(albumBean.getVisitNum()));// 参与
                    viewHolder.tvCommentNum.setText(NumberUtil.numberToStrW(albumBean.getCommentNum()));// 评论

                    if(albumBean.isCollect()){
                        viewHolder.imageCollection.setSelected(true);
                    }else {
                        viewHolder.imageCollection.setSelected(false);
                    }

                    // Same two-label rule as video rows, but read from getLabels. The container is
                    // reopened only when there is at least one label.
                    if (albumBean.getLabels() != null && albumBean.getLabels().size() > 0) {
                        viewHolder.linearSign.setVisibility(View.VISIBLE);
                        viewHolder.tvVideoSign1.setText(albumBean.getLabels().get(0).getName());
                        if (albumBean.getLabels().size() > 1) {
                            viewHolder.imagePoint.setVisibility(View.VISIBLE);
                            viewHolder.tvVideoSign2.setVisibility(View.VISIBLE);
                            viewHolder.tvVideoSign2.setText(albumBean.getLabels().get(1).getName());
                        } else {
                            viewHolder.imagePoint.setVisibility(View.GONE);
                            viewHolder.tvVideoSign2.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.linearSign.setVisibility(View.GONE);
                    }
                }
            }
            addAlbumListener(viewHolder,position);
        }else if(mList.get(position).getType()==4 && holder instanceof ActivityViewHolder){
            final ActivityViewHolder viewHolder = (ActivityViewHolder)holder;
            if(mList.get(position).getData()!=null){
                // Activity rows show only the club bean. There is no author header, and the layout
                // has no comment or video counts.
                ClubKindBean clubBean = mList.get(position).getData().getClubInfo();
                if(clubBean!=null){
                    Glide.with(mContext).fromString().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(clubBean.getImg())
                            .error(R.drawable.icon_video_fengmian_moren).crossFade().into(viewHolder.imageCover);// 显示封面
                    viewHolder.tvActivityName.setText(clubBean.getName());//活动名称
                    if (!TextUtils.isEmpty(clubBean.getDescript())) {
                        viewHolder.tvDescribe.setVisibility(View.VISIBLE);
                        viewHolder.tvDescribe.setText(clubBean.getDescript());//活动描述
                    }else {
                        viewHolder.tvDescribe.setVisibility(View.GONE);//活动描述
                    }
                    // Only the visit count is shown for clubs, through the same number formatter.
                    viewHolder.tvCanyuNum.setText(NumberUtil.numberToStrW(clubBean.getVisitNum()));//参与人数

                    if(clubBean.getIsCollect()){
                        viewHolder.imageCollection.setSelected(true);
                    }else {
                        viewHolder.imageCollection.setSelected(false);
                    }

                    // The sign-up badge is made visible first. Status 1, 2 or 3 then picks its
                    // image, and any other status hides the badge again.
                    viewHolder.imageSignUp.setVisibility(View.VISIBLE);
                    if (clubBean.getStatus() == 1) {
                        viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_sign_up);
                    } else if (clubBean.getStatus() == 2) {
                        viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_upderway);
                    } else if (clubBean.getStatus() == 3) {
                        viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_end);
                    } else {
                        viewHolder.imageSignUp.setVisibility(View.GONE);
                    }
                }
            }
            addActivityListener(viewHolder,position);
        }

    }

    /**
     * Every handler reads the position from a tag set on its own view at bind time, so it sees the
     * position from the latest bind of that view. Handlers index mList with that value directly,
     * so the list must stay in step with what was last bound.
     */
    private void addVideoListener(final VideoViewHolder videoViewHolder, final int position) {
        // The play button carries two keyed tags, position and holder, so one shared listener body
        // can recover both when it is clicked.
        videoViewHolder.ivPlay.setTag(R.id.view_holder_position,position);
        videoViewHolder.ivPlay.setTag(R.id.view_holder_id,videoViewHolder);
        videoViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPlayPosition = Integer.valueOf(v.getTag(R.id.view_holder_position).toString());
                LogUtils.e("currentPlayPosition======="+currentPlayPosition);
                // The clicked holder is kept in a field before the host is told, so it stays
                // available after the callback returns.
                HomePageAdapter.this.videoViewHolder = (VideoViewHolder)v.getTag(R.id.view_holder_id);
                if(onPlayingPositionListener!=null){
                    onPlayingPositionListener.onClickVideoPosition(currentPlayPosition, HomePageAdapter.this.videoViewHolder);
                }
            }
        });
        videoViewHolder.tvPraise.setTag(position);
        videoViewHolder.tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the icon is clicked, not at bind time, by reading the
                // stored user id.
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if(!TextUtils.isEmpty(userId)){
                    int currentPraisePosition = Integer.valueOf(v.getTag().toString());
                    // Praise goes ahead only while a host listener is set, even though the
                    // listener is not called on this path.
                    if(homeClickEventListener!=null){
                        if(mList.get(currentPraisePosition).getData()!=null && mList.get(currentPraisePosition).getData().getVideoInfo()!=null){
                            // Remember the row and its holder before the request goes out. The
                            // praise success callbacks arrive later with no arguments
                            // and rely on these fields to find the row. Only the latest click is
                            // held.
                            selectPraiseViewHolder = videoViewHolder;
                            selectPraisePosition = currentPraisePosition;
                            // The current flag decides the direction: an unpraised video sends a
                            // praise and a praised one sends a cancel. The numeric id is sent as a
                            // decimal string under "videoId".
                            if(!mList.get(currentPraisePosition).getData().getVideoInfo().getIsPraise()){//未点赞
                                getPraiseByServer(mList.get(currentPraisePosition).getData().getVideoInfo().getId()+"");
                            }else {
                                canclePreaiseToServer(mList.get(currentPraisePosition).getData().getVideoInfo().getId()+"");
                            }
                        }
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        // A poster tap is forwarded to the host with the row position, but only for logged-in
        // users. Others are sent to LoginActivity.
        videoViewHolder.imageVideParster.setTag(position);
        videoViewHolder.imageVideParster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if(!TextUtils.isEmpty(userId)){
                    int currentPraisePosition = Integer.valueOf(v.getTag().toString());
                    if(homeClickEventListener!=null){
                        homeClickEventListener.onClickVideoPosition(currentPraisePosition);
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        // The title, description and comment count all open SquareDetailActivity through
        // skipToVideoDetail, with no login check.
        videoViewHolder.tvVideoName.setTag(position);
        videoViewHolder.tvVideoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToVideoDetail(clickPosition);
            }
        });

        videoViewHolder.tvDescribe.setTag(position);
        videoViewHolder.tvDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToVideoDetail(clickPosition);
            }
        });
        videoViewHolder.imageCollection.setTag(position);
        videoViewHolder.imageCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if(!TextUtils.isEmpty(userId)){
                    int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                    if(homeClickEventListener!=null){
                        // The holder and position are stored only when the entry has video data,
                        // so the collect callbacks always find a video bean at selectPosition for
                        // this path.
                        if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getVideoInfo()!=null){
                            // Only the video holder field is replaced. The topic, album and
                            // activity holder fields keep earlier values, and the callbacks choose
                            // among them by the entry type at selectPosition.
                            selectVideoViewHolder = videoViewHolder;
                            selectPosition = currentCollectPosition;
                            // A collected entry sends a cancel and any other sends a collect. The
                            // raw entry type is passed on and turned into its request name by
                            // getItemType.
                            if(mList.get(currentCollectPosition).getData().getVideoInfo().getIsCollect()){//已收藏
                                cancelHomeCollectByServer(mList.get(currentCollectPosition).getData().getVideoInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }else {
                                collectHomeByServer(mList.get(currentCollectPosition).getData().getVideoInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }
                        }
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        // Sharing needs no login. The id is passed as a string and the entry type as its raw
        // number from 1 to 4.
        videoViewHolder.imageShare.setTag(position);
        videoViewHolder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                if(homeClickEventListener!=null){
                    if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getVideoInfo()!=null){
                        homeClickEventListener.onShareVideo(""+mList.get(currentCollectPosition).getData().getVideoInfo().getId(),mList.get(currentCollectPosition).getType());
                    }
                }
            }
        });

        videoViewHolder.tvComment.setTag(position);
        videoViewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToVideoDetail(clickPosition);
            }
        });

        // Glide keeps its request in the plain tag of any ImageView it loads into, so positions on
        // Glide targets go under a keyed tag instead. A plain setTag on this view would clash with
        // image loading.
        videoViewHolder.cImageView_head.setTag(R.id.glide_header_id,position);
        videoViewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag(R.id.glide_header_id).toString());
                skioToUserHome(clickPosition);
            }
        });
    }
    /**
     * On album rows the cover, name, description and comment count open the album detail screen,
     * and the avatar opens the author's home page.
     */
    private void addAlbumListener(final AlbumViewHolder albumViewHolder, final int position) {
        // The cover is a Glide target, so the position uses a keyed tag rather than the plain tag.
        albumViewHolder.imageCover.setTag(R.id.glide_image_uri,position);
        albumViewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                skipToAlbumDetail(clickPosition);
            }
        });

        albumViewHolder.cImageView_head.setTag(R.id.glide_header_id,position);
        albumViewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag(R.id.glide_header_id).toString());
                skioToUserHome(clickPosition);
            }
        });
        albumViewHolder.tvAlbumName.setTag(position);
        albumViewHolder.tvAlbumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToAlbumDetail(clickPosition);
            }
        });
        albumViewHolder.tvDescribe.setTag(position);
        albumViewHolder.tvDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToAlbumDetail(clickPosition);
            }
        });
        albumViewHolder.imageCollection.setTag(position);
        albumViewHolder.imageCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if(!TextUtils.isEmpty(userId)){
                    int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                    if(homeClickEventListener!=null){
                        // Same collect flow as video rows, but the state is read from the album
                        // bean and the album holder field is the one recorded.
                        if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getAlbumInfo()!=null){
                            selectAlbumViewHolder = albumViewHolder;
                            // selectPosition is shared by all four row types. The callbacks
                            // recover which holder field to use from the entry type at this
                            // position.
                            selectPosition = currentCollectPosition;
                            if(mList.get(currentCollectPosition).getData().getAlbumInfo().isCollect()){//已收藏
                                cancelHomeCollectByServer(mList.get(currentCollectPosition).getData().getAlbumInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }else {
                                collectHomeByServer(mList.get(currentCollectPosition).getData().getAlbumInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }
                        }
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });
        albumViewHolder.imageShare.setTag(position);
        // Shares the album's id with entry type 3.
        albumViewHolder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                if(homeClickEventListener!=null){
                    if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getAlbumInfo()!=null){
                        homeClickEventListener.onShareVideo(""+mList.get(currentCollectPosition).getData().getAlbumInfo().getId(),mList.get(currentCollectPosition).getType());
                    }
                }
            }
        });
        albumViewHolder.tvCommentNum.setTag(position);
        albumViewHolder.tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToAlbumDetail(clickPosition);
            }
        });
    }
    /**
     * Topic rows have no avatar. The cover, name, description and comment count all open
     * TopicDetailActivity.
     */
    private void addTopicListener(final TopicViewHolder topicViewHolder,final int position) {
        // Keyed tag because the cover is loaded through Glide.
        topicViewHolder.imageCover.setTag(R.id.glide_image_uri,position);
        topicViewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                skipToTopicDetail(clickPosition);
            }
        });
        topicViewHolder.tvTopicName.setTag(position);
        topicViewHolder.tvTopicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToTopicDetail(clickPosition);
            }
        });
        topicViewHolder.tvDescribe.setTag(position);
        topicViewHolder.tvDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToTopicDetail(clickPosition);
            }
        });
        topicViewHolder.tvCommentNum.setTag(position);
        topicViewHolder.tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                skipToTopicDetail(clickPosition);
            }
        });
        topicViewHolder.imageCollection.setTag(position);
        topicViewHolder.imageCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if(!TextUtils.isEmpty(userId)){
                    int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                    if(homeClickEventListener!=null){
                        // Same collect flow as the other rows, recording the topic holder and
                        // reading isCollect from the topic bean.
                        if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getTopicInfo()!=null){
                            selectTopicViewHolder = topicViewHolder;
                            selectPosition = currentCollectPosition;
                            if(mList.get(currentCollectPosition).getData().getTopicInfo().isCollect()){//已收藏
                                cancelHomeCollectByServer(mList.get(currentCollectPosition).getData().getTopicInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }else {
                                collectHomeByServer(mList.get(currentCollectPosition).getData().getTopicInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }
                        }
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }


            }
        });
        topicViewHolder.imageShare.setTag(position);
        // Shares the topic's id with entry type 2.
        topicViewHolder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                if(homeClickEventListener!=null){
                    if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getTopicInfo()!=null){
                        homeClickEventListener.onShareVideo(""+mList.get(currentCollectPosition).getData().getTopicInfo().getId(),mList.get(currentCollectPosition).getType());
                    }
                }
            }
        });
    }
    /**
     * skipToClubDetail reads data and club info without its own null check, so the name,
     * description and cover handlers check both before calling it.
     */
    private void addActivityListener(final ActivityViewHolder activityViewHolder,int position){
        activityViewHolder.tvActivityName.setTag(position);
        activityViewHolder.tvActivityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                if(mList.get(clickPosition).getData()!=null && mList.get(clickPosition).getData().getClubInfo()!=null)
                    skipToClubDetail(clickPosition);
            }
        });
        activityViewHolder.tvDescribe.setTag(position);
        activityViewHolder.tvDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag().toString());
                if(mList.get(clickPosition).getData()!=null && mList.get(clickPosition).getData().getClubInfo()!=null)
                    skipToClubDetail(clickPosition);
            }
        });
        // Collect for activity rows. It records the activity holder and reads getIsCollect from
        // the club bean.
        activityViewHolder.imageCollection.setTag(position);
        activityViewHolder.imageCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if(!TextUtils.isEmpty(userId)){
                    int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                    if(homeClickEventListener!=null){
                        if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getClubInfo()!=null){
                            selectActivityViewHolder = activityViewHolder;
                            selectPosition = currentCollectPosition;
                            if(mList.get(currentCollectPosition).getData().getClubInfo().getIsCollect()){//已收藏
                                cancelHomeCollectByServer(mList.get(currentCollectPosition).getData().getClubInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }else {
                                collectHomeByServer(mList.get(currentCollectPosition).getData().getClubInfo().getId(),
                                        mList.get(currentCollectPosition).getType());
                            }
                        }
                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        activityViewHolder.imageShare.setTag(position);
        // Shares the club's id with entry type 4.
        activityViewHolder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentCollectPosition = Integer.valueOf(v.getTag().toString());
                if(homeClickEventListener!=null){
                    if(mList.get(currentCollectPosition).getData()!=null && mList.get(currentCollectPosition).getData().getClubInfo()!=null){
                        homeClickEventListener.onShareVideo(""+mList.get(currentCollectPosition).getData().getClubInfo().getId(),mList.get(currentCollectPosition).getType());
                    }
                }
            }
        });
        // Keyed tag because the cover is loaded through Glide.
        activityViewHolder.imageCover.setTag(R.id.glide_image_uri,position);
        activityViewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                if(mList.get(clickPosition).getData()!=null && mList.get(clickPosition).getData().getClubInfo()!=null)
                    skipToClubDetail(clickPosition);
            }
        });
    }
    /**
     * 跳转至用户首页
     * @param position
     */
    private void skioToUserHome(int position) {
        // Only the user id is copied into a new SquareMoreInfoBean.UserInfo, which is passed as
        // the "userInfo" extra. Entries without user info do nothing.
        if(mList.get(position).getData()!=null && mList.get(position).getData().getUserInfo()!=null){
            SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
            userInfo.setId(mList.get(position).getData().getUserInfo().getId());
            mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo",userInfo));
        }
    }
    /**
     * Passes the video id and the adapter position as extras. It does nothing when the entry has
     * no video bean.
     */
    private void skipToVideoDetail(int position){
        if(mList.get(position).getData()!=null && mList.get(position).getData().getVideoInfo()!=null){
            mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId",mList.get(position).getData().getVideoInfo().getId()).putExtra("position",position));
        }
    }
    /**
     * Passes the album id under "albumId" and the adapter position. It does nothing without an
     * album bean.
     */
    private void skipToAlbumDetail(int position){
        if(mList.get(position).getData()!=null && mList.get(position).getData().getAlbumInfo()!=null){
            mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class)
                    .putExtra("albumId",mList.get(position).getData().getAlbumInfo().getId()).putExtra("position",position));
        }
    }

    /**
     * Passes the topic id under "topicId" and the adapter position. It does nothing without a
     * topic bean.
     */
    private void skipToTopicDetail(int position) {
        if(mList.get(position).getData()!=null && mList.get(position).getData().getTopicInfo()!=null){
            mContext.startActivity(new Intent(mContext, TopicDetailActivity.class)
                    .putExtra("topicId",mList.get(position).getData().getTopicInfo().getId())
                    .putExtra("position",position));
        }
    }

    /**
     * Requires a non-empty club URL. It first reports the visit through clubAddNumberToServer,
     * then parses the URL with YanZhiUrlManager. A parsed map with a "type" key routes through
     * UrlToTargetUitl.GoToTarget with the club name and -1. A null map or a map without "type"
     * falls back to skipToTarget.
     */
    private void skipToClubDetail(int clickPosition) {
        if (mList.get(clickPosition) != null && !TextUtils.isEmpty(mList.get(clickPosition).getData().getClubInfo().getUrl())) {
            clubAddNumberToServer(mList.get(clickPosition).getData().getClubInfo().getId()+"");
            Map<String,String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(mList.get(clickPosition).getData().getClubInfo().getUrl());

            if (valueMaps != null) {
                String type = valueMaps.get("type");
                if (type != null) {
                    UrlToTargetUitl.GoToTarget(mContext, mList.get(clickPosition).getData().getClubInfo().getUrl(), mList.get(clickPosition).getData().getClubInfo().getName(),-1);
                } else {
                    skipToTarget(clickPosition);
                }
            } else {
                skipToTarget(clickPosition);
            }

        }
    }

    /**
     * Picks a screen from the URL text. A URL containing the fixed host string checked first opens
     * YouzanActivity. Otherwise a URL starting with "http" opens HuoDongWebActivity, and any other
     * URL opens nothing. Both screens receive the URL, the club share type and the club id.
     */
    private void skipToTarget(int clickPosition) {
        if (mList.get(clickPosition).getData().getClubInfo().getUrl().contains("youzan.com")) {
            Intent intent = new Intent(mContext, YouzanActivity.class);
            intent.putExtra("uri", mList.get(clickPosition).getData().getClubInfo().getUrl());
            // The name is trimmed only for the emptiness test, and the untrimmed name is sent. A
            // blank name falls back to the fixed title 详情 here, while the web branch below sends
            // no title at all.
            if ((mList.get(clickPosition).getData().getClubInfo().getName() != null) && !TextUtils.isEmpty(mList.get(clickPosition).getData().getClubInfo().getName().trim())) {
                intent.putExtra("title", mList.get(clickPosition).getData().getClubInfo().getName());
            } else {
                intent.putExtra("title", "详情");
            }
            intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
            intent.putExtra("clubId",mList.get(clickPosition).getData().getClubInfo().getId());
            mContext.startActivity(intent);
        } else if (mList.get(clickPosition).getData().getClubInfo().getUrl().startsWith("http")) {
            Intent intent = new Intent(mContext, HuoDongWebActivity.class);
            intent.putExtra("uri", mList.get(clickPosition).getData().getClubInfo().getUrl());
            if ((mList.get(clickPosition).getData().getClubInfo().getName() != null) && !TextUtils.isEmpty(mList.get(clickPosition).getData().getClubInfo().getName().trim())) {
                intent.putExtra("title", mList.get(clickPosition).getData().getClubInfo().getName());
            }
            intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
            intent.putExtra("clubId",mList.get(clickPosition).getData().getClubInfo().getId());
            mContext.startActivity(intent);
        }
    }

    /**
     * The row count follows mList directly, so the caller has to notify the adapter after changing
     * the list it passed in.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Posts the club id as "id" to a fixed server address. Both callbacks are empty, so the reply
     * is ignored and nothing in the list changes. Exceptions thrown while building or sending the
     * request are printed and not rethrown.
     */
    private void clubAddNumberToServer(String clubId) {
        LogUtils.e("clubAddNumberToServer--"+clubId);
        // This check happens inside the call, so an offline tap still goes on to navigate in
        // skipToClubDetail but sends no report.
        if (Utils.getNetWorkStatus(mContext) == Contants.NETWORK_NONE||TextUtils.isEmpty(clubId)) {
            return;
        }
        try {
            Map<String, String> map = new ArrayMap<String, String>();
            map.put("id", clubId);
            NetWorkUtil.getInitialize().
                    sendPostRequest(mContext.getApplicationContext(),
                            "http://api.cloudvideo.example/twitter/v13/service/pub/club/details",
                            map,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Public and exposes getters because its instances are passed out through
     * OnPlayingPositionListener.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.ivPlay)
        private ImageView ivPlay;//播放按钮
        @ViewInject(R.id.tvDuration)
        private TextView tvDuration;//时间
        @ViewInject(R.id.fLayoutVideo)
        private LinearLayout fLayoutVideo;//视频播放容器
        @ViewInject(R.id.tvPlayNum)
        private TextView tvPlayNum;//播放次数
        @ViewInject(R.id.rivFengMian)
        private ImageView rivFengMian;//视频封面
        @ViewInject(R.id.imagePraise)
        private ImageView tvPraise;//赞
        @ViewInject(R.id.imageComment)
        private TextView tvComment;//评论
        @ViewInject(R.id.tvVideoName)
        private TextView tvVideoName;//视频名称
        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;//视频描述
        @ViewInject(R.id.cImageView_head)
        private CircleImageView cImageView_head;//头像
        @ViewInject(R.id.tvNikeName)
        private TextView tvNikeName;//昵称
        @ViewInject(R.id.linearSign)
        private LinearLayout linearSign;
        @ViewInject(R.id.tvVideoSign1)
        private TextView tvVideoSign1;
        @ViewInject(R.id.imagePoint)
        private ImageView imagePoint;
        @ViewInject(R.id.tvVideoSign2)
        private TextView tvVideoSign2;
        @ViewInject(R.id.imageCollection)
        private ImageView imageCollection;//收藏
        @ViewInject(R.id.imageShare)
        private ImageView imageShare;//分享
        /**
         * Poster image. Tapping it forwards the row position to homeClickEventListener for
         * logged-in users.
         */
        @ViewInject(R.id.imageVideParster)
        private ImageView imageVideParster;
        @ViewInject(R.id.imageView_v)
        private ImageView imageView_v;//v标
        @ViewInject(R.id.ivZhiYeRenZheng)
        private ImageView ivZhiYeRenZheng;
        @ViewInject(R.id.tvCareer)
        private TextView tvCareer;// 昵称下面的职位信息
        @ViewInject(R.id.relative_header)
        private RelativeLayout relative_header;//用户信息容器

        /**
         * ViewUtils.inject has to run first to fill the annotated fields. Then the header row is
         * set to videoWidth, and the video container to videoWidth by videoHeight. The casts
         * require both views to sit in a RelativeLayout parent in this layout.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
            RelativeLayout.LayoutParams lpHeader = (RelativeLayout.LayoutParams) relative_header.getLayoutParams();
            lpHeader.width = videoWidth;
            relative_header.setLayoutParams(lpHeader);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fLayoutVideo.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            fLayoutVideo.setLayoutParams(layoutParams);
        }

        /**
         * The getters below give the host the row root and the views it needs for playback. The
         * other fields stay private to the adapter.
         */
        public View getItemView() {
            return itemView;
        }

        public ImageView getRivFengMian() {
            return rivFengMian;
        }

        public ImageView getIvPlay() {
            return ivPlay;
        }

        public TextView getTvDuration() {
            return tvDuration;
        }

        public LinearLayout getfLayoutVideo() {
            return fLayoutVideo;
        }

        public TextView getTvPlayNum() {
            return tvPlayNum;
        }
    }

    /**
     * Holder for club activity rows. The adapter is the only code that reaches its fields.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.tvActivityName)
        private TextView tvActivityName;
        @ViewInject(R.id.tvCanyuNum)
        private TextView tvCanyuNum;
        @ViewInject(R.id.imageShare)
        private ImageView imageShare;
        @ViewInject(R.id.imageCover)
        private ImageView imageCover;
        @ViewInject(R.id.imageCollection)
        private ImageView imageCollection;
        @ViewInject(R.id.imageSignUp)
        private ImageView imageSignUp;
        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;
        /**
         * Only the cover is resized, to the same videoWidth by videoHeight box as the video
         * container.
         */
        public ActivityViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageCover.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            imageCover.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for topic rows. It has no user header, so only the cover is resized.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.imageCover)
        private ImageView imageCover;// 话题封面
        @ViewInject(R.id.tvTopicName)
        private TextView tvTopicName;//话题名称
        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;// 话题描述
        @ViewInject(R.id.tvVideoNum)
        private TextView tvVideoNum;//视频数量
        @ViewInject(R.id.tvCanyuNum)
        private TextView tvCanyuNum;//参与人数
        @ViewInject(R.id.tvCommentNum)
        private TextView tvCommentNum;//评论人数
        @ViewInject(R.id.imageCollection)
        private ImageView imageCollection;//收藏
        @ViewInject(R.id.imageShare)
        private ImageView imageShare;//分享
        /**
         * Injection has to come before the resize, which casts the cover's params to
         * RelativeLayout.LayoutParams.
         */
        public TopicViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageCover.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            imageCover.setLayoutParams(layoutParams);
        }
    }
    /**
     * Holder for album rows. It carries both the author header and the album cover, and both are
     * sized like video rows.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.imageCover)
        private ImageView imageCover; // 专辑封面
        @ViewInject(R.id.tvAlbumName)
        private TextView tvAlbumName; // 专辑名称
        @ViewInject(R.id.tvDescribe)
        private TextView tvDescribe;//专辑描述
        @ViewInject(R.id.cImageView_head)
        private CircleImageView cImageView_head; // 用户头像
        @ViewInject(R.id.tvNikeName)
        private TextView tvNikeName; // 用户昵称
        @ViewInject(R.id.linearSign)
        private LinearLayout linearSign;
        @ViewInject(R.id.tvVideoSign1)
        private TextView tvVideoSign1;// 标签1
        @ViewInject(R.id.imagePoint)
        private ImageView imagePoint;
        @ViewInject(R.id.tvVideoSign2)
        private TextView tvVideoSign2; // 标签2
        @ViewInject(R.id.imageCollection)
        private ImageView imageCollection;// 收藏
        @ViewInject(R.id.imageShare)
        private ImageView imageShare;// 分享
        @ViewInject(R.id.imageView_v)
        private ImageView imageView_v; // 用户V标
        @ViewInject(R.id.ivZhiYeRenZheng)
        private ImageView ivZhiYeRenZheng;
        @ViewInject(R.id.tvCareer)
        private TextView tvCareer;// 昵称下面的职位信息
        @ViewInject(R.id.relative_header)
        private RelativeLayout relative_header;//用户信息容器
        @ViewInject(R.id.tvVideoNum)
        private TextView tvVideoNum;
        @ViewInject(R.id.tvCanyuNum)
        private TextView tvCanyuNum;
        @ViewInject(R.id.tvCommentNum)
        private TextView tvCommentNum;

        /**
         * Same order as VideoViewHolder: inject first, then widen the header to videoWidth and
         * size the cover to videoWidth by videoHeight.
         */
        public AlbumViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this,itemView);
            RelativeLayout.LayoutParams lpHeader = (RelativeLayout.LayoutParams) relative_header.getLayoutParams();
            lpHeader.width = videoWidth;
            relative_header.setLayoutParams(lpHeader);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageCover.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            imageCover.setLayoutParams(layoutParams);
        }
    }
    /**
     * Holds the map of the latest collect or cancel-collect request. The praise methods build
     * their own local map under the same name.
     */
    private Map<String, String> params;
    /**
     * Praise and cancel-praise both send only the video id under "videoId". The outcome arrives
     * through praiseSuccess or canclePraiseSuccess.
     */
    private void getPraiseByServer(String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId",videoId);
        preaisePresenter.preaiseToServer(params);
    }
    private void canclePreaiseToServer(String videoId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("videoId",videoId);
        preaisePresenter.canclePreaiseToServer(params);
    }
    /**
     * Does nothing when getItemType returns null, so an entry type outside 1 to 4 never reaches
     * the presenter. Otherwise it sends targetId and the type name.
     */
    public void cancelHomeCollectByServer(int targetId,int type){
        params = new ArrayMap<String,String>();
        if(getItemType(type)!=null){
            params.put("targetId", targetId + "");
            params.put("type",getItemType(type));
            shouCangPresenter.cancelHomeCollectByServer(params);
        }
    }
    /**
     * Same parameters as cancelHomeCollectByServer. Success ends in collectHomeSuccess.
     */
    public void collectHomeByServer(int targetId,int type){
        params = new ArrayMap<String,String>();
        if(getItemType(type)!=null){
            params.put("targetId", targetId + "");
            params.put("type",getItemType(type));
            shouCangPresenter.collectHomeByServer(params);
        }
    }
    /**
     * Turns an entry type into the request name: 1 is video, 2 topic, 3 album and 4 club; anything
     * else gives null. For example, an album entry with id 42 sends targetId "42" and type
     * "album".
     */
    private String getItemType(int type) {
        String itemType = null;
        if(type==1){
            itemType = "video";
        }else if(type==2){
            itemType = "topic";
        }else if(type==3){
            itemType = "album";
        }else if(type==4){
            itemType = "club";
        }
        return itemType;
    }


    /**
     * Clears the collect mark for the row recorded at click time. The entry type at selectPosition
     * picks which stored holder to update. The icon and the bean flag are both cleared, so a later
     * rebind shows the same state.
     */
    @Override
    public void cancelHomeCollectSuccess() {
        if(selectPosition!=-1){
            if(mList.get(selectPosition).getType()==1){
                if(selectVideoViewHolder!=null){
                    selectVideoViewHolder.imageCollection.setSelected(false);
                    mList.get(selectPosition).getData().getVideoInfo().setIsCollect(false);
                }
            }else if(mList.get(selectPosition).getType()==2){
                if(selectTopicViewHolder!=null){
                    selectTopicViewHolder.imageCollection.setSelected(false);
                    mList.get(selectPosition).getData().getTopicInfo().setCollect(false);
                }
            }else if(mList.get(selectPosition).getType()==3){
                if(selectAlbumViewHolder!=null){
                    selectAlbumViewHolder.imageCollection.setSelected(false);
                    mList.get(selectPosition).getData().getAlbumInfo().setCollect(false);
                }
            }else if(mList.get(selectPosition).getType()==4){
                if(selectActivityViewHolder!=null){
                    selectActivityViewHolder.imageCollection.setSelected(false);
                    mList.get(selectPosition).getData().getClubInfo().setIsCollect(false);
                }
            }
        }
    }

    /**
     * Errors change nothing, so the icon and the bean keep their earlier state.
     */
    @Override
    public void showErrMess(String message) {

    }

    /**
     * Mirror of cancelHomeCollectSuccess. It marks the icon selected and sets the bean's collect
     * flag to true for the row at selectPosition.
     */
    @Override
    public void collectHomeSuccess() {
        if(selectPosition!=-1){
            if(mList.get(selectPosition).getType()==1){
                if(selectVideoViewHolder!=null){
                    selectVideoViewHolder.imageCollection.setSelected(true);
                    mList.get(selectPosition).getData().getVideoInfo().setIsCollect(true);
                }
            }else if(mList.get(selectPosition).getType()==2){
                if(selectTopicViewHolder!=null){
                    selectTopicViewHolder.imageCollection.setSelected(true);
                    mList.get(selectPosition).getData().getTopicInfo().setCollect(true);
                }
            }else if(mList.get(selectPosition).getType()==3){
                if(selectAlbumViewHolder!=null){
                    selectAlbumViewHolder.imageCollection.setSelected(true);
                    mList.get(selectPosition).getData().getAlbumInfo().setCollect(true);
                }
            }else if(mList.get(selectPosition).getType()==4){
                if(selectActivityViewHolder!=null){
                    selectActivityViewHolder.imageCollection.setSelected(true);
                    mList.get(selectPosition).getData().getClubInfo().setIsCollect(true);
                }
            }
        }
    }

    /**
     * A failed praise request leaves the icon, the flag and the count unchanged.
     */
    @Override
    public void praiseFailure() {

    }

    @Override
    public void praiseSuccess(String result) {
        // The row is looked up again by selectPraisePosition, so its bean is taken from the list as it
        // stands when the reply arrives.
        if(selectPraisePosition!=-1){
            if(selectPraiseViewHolder!=null){
                VideoKindBean videoKindBean = mList.get(selectPraisePosition).getData().getVideoInfo();
                selectPraiseViewHolder.tvPraise.setSelected(true);
                videoKindBean.setIsPraise(true);
                // The count moves by one together with the flag: 7 becomes 8 here, and
                // canclePraiseSuccess takes 8 back to 7. praiseNum is not displayed by this
                // adapter; only the bean keeps it.
                videoKindBean.setPraiseNum(videoKindBean.getPraiseNum()+1);
            }
        }
    }

    /**
     * Undoes praiseSuccess for the recorded row: it clears the selected state and the flag and
     * lowers praiseNum by one.
     */
    @Override
    public void canclePraiseSuccess() {
        if(selectPraisePosition!=-1){
            if(selectPraiseViewHolder!=null){
                VideoKindBean videoKindBean = mList.get(selectPraisePosition).getData().getVideoInfo();
                selectPraiseViewHolder.tvPraise.setSelected(false);
                videoKindBean.setIsPraise(false);
                videoKindBean.setPraiseNum(videoKindBean.getPraiseNum()-1);
            }
        }
    }

    /**
     * The praise-list, progress-dialog and phone-binding callbacks from the presenter views are
     * empty in this adapter.
     */
    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }

    /**
     * Presenter progress requests show nothing here.
     */
    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void canleProgressDialog() {

    }

    /**
     * Empty here, so a call from a presenter has no visible effect.
     */
    @Override
    public void bangDingPhone() {

    }
}
