/*
 * Binds a list of topic video items into rows for an AdapterView, recycling each row's views
 * through a TopicVideoViewHolder and resetting every visible field per position in getView. Clicks
 * are wired in addListener: play, share, praise and poster taps are handed to listeners set by the
 * host, title, description and comment taps open the video detail screen, and avatar taps open the
 * user's home screen. Collect and uncollect requests go through a ShouCangPresenter built with
 * this adapter as its view, and the adapter's success callbacks update the row and item recorded
 * at click time. Praise and collect taps first check for a stored LOGIN_USER value and open the
 * login screen when it is empty. For type 2, an animated hint is shown on the first row until the
 * poster is tapped, which stores TOPIC_VIDEO_LIST_TAG so the hint stays hidden on later visits.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.HomeCollectView;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.NumberUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.video.topicvideo.CustomVideoView;
import com.example.cloudvideo.view.video.topicvideo.MediaHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

/**
 * Acts both as the list adapter and as the HomeCollectView that the collect presenter reports back
 * to.
 */
public class SpecialTopicAdapter extends BaseAdapter implements HomeCollectView {
    private Context mContext;
    private LayoutInflater inflater;
    private List<TopicDetailBean.HotTopicItemsBean> hotTopicItems;
    /**
     * Static, so it is shared by every instance and overwritten by each constructor call.
     */
    private static int screenWidth;
    private int videoWidth;
    private int videoHeight;
    private Activity activity;
    private ArrayMap<Integer, Integer> videoMaps;
    private ShouCangPresenter shouCangPresenter;
    public static CustomVideoView customVideoView;
    /**
     * Selects the page variant; only type 2 enables the first-row hint image in getView.
     */
    private int type = 1;

    //视频播放按钮点击时
    public interface OnPlayingPositionListener {
        /**
         * Receives the tapped row position and that row's holder, taken from the play button's
         * tags at click time.
         */
        void onClickVideoPosition(int position, TopicVideoViewHolder viewHolder);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private OnPlayingPositionListener onPlayingPositionListener;
    private VideoCollectOrPraiseShareListener videoCollectOrPraiseShareListener;

    public void setOnPlayingPositionListener(OnPlayingPositionListener onPlayingPositionListener) {
        this.onPlayingPositionListener = onPlayingPositionListener;
    }

    public void setVideoCollectOrPraiseShareListener(VideoCollectOrPraiseShareListener videoCollectOrPraiseShareListener) {
        this.videoCollectOrPraiseShareListener = videoCollectOrPraiseShareListener;
    }

    public interface VideoCollectOrPraiseShareListener {
        /**
         * isPraise is true when the item is already praised, so the receiver can decide between
         * praising and unpraising.
         */
        void onCollectionVideo(String videoId, boolean isCollect, int videoPostion);

        void onPraiseVideo(String videoId, boolean isPraise, int videoPostion);

        void onShareVideo(String videoId);
    }

    private OnVideoParsterListener onVideoParsterListener;

    public void setOnVideoParsterListener(OnVideoParsterListener onVideoParsterListener) {
        this.onVideoParsterListener = onVideoParsterListener;
    }

    public interface OnVideoParsterListener {
        void onVideoParsterClick(int position);
    }

    /**
     * Starts at -1 and is set to the tapped position each time a play button is clicked.
     */
    private int currentPlayPosition = -1;//当前Item正在播放的position

    /**
     * Null until TOPIC_VIDEO_LIST_TAG has been saved; the poster click saves it and reloads it
     * here.
     */
    private String videoTag;//是否是第一次查看这个列表的标签

    private TopicVideoViewHolder videoViewHolder;

    /**
     * Builds the fixed video size from the screen width, reads the saved hint tag once, and
     * creates the presenter with this adapter as its view.
     */
    public SpecialTopicAdapter(Context context, List<TopicDetailBean.HotTopicItemsBean> hotTopicItems, int type) {
        this.mContext = context;
        this.hotTopicItems = hotTopicItems;
        this.type = type;
        screenWidth = Utils.getScreenWithAndHeight(mContext)[0];
        inflater = LayoutInflater.from(mContext);
        videoMaps = new ArrayMap<>();
        // Integer division runs left to right, so the width is rounded down before scaling, e.g. a
        // 1080-pixel screen gives 1080 / 25 = 43, then 43 * 22 = 946.
        videoWidth = screenWidth / 25 * 22;
        // Same width divided for a 16:9 box; with 946 this is 946 / 16 = 59, then 59 * 9 = 531.
        videoHeight = (screenWidth / 25 * 22) / 16 * 9;

        videoTag = SPUtils.getInstance(context).getData("TOPIC_VIDEO_LIST_TAG", null);
        shouCangPresenter = new ShouCangPresenter(mContext, this);
    }

    @Override
    public int getCount() {
        // Reads the list the caller passed in, so changes to that list show after
        // notifyDataSetChanged.
        return hotTopicItems.size();
    }

    @Override
    public Object getItem(int position) {
        return hotTopicItems.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items are inserted or removed.
        return position;
    }

    /**
     * Set when the hint branch in getView first runs for row 0 and cleared by the poster click;
     * while it is true, later bindings of row 0 take the else branch and hide the hint.
     */
    private boolean isShowTagImage;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicVideoViewHolder viewHolder;
        // Only newly inflated rows get a holder; recycled rows reuse the one stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_topic_video_item, parent, false);
            viewHolder = new TopicVideoViewHolder(convertView);
            convertView.setTag(viewHolder);
            // When row 0 is inflated, the view that MediaHelper's initialize returns is detached
            // from whatever parent holds it (that parent loses all its children) and placed in
            // this row's video container.
            if (position == 0) {
                ViewGroup parentView = (ViewGroup) MediaHelper.getInstance().initialize(mContext).getParent();
                if (parentView != null) {
                    parentView.removeAllViews();
                }
                viewHolder.fLayoutVideo.removeAllViews();
                viewHolder.fLayoutVideo.addView(MediaHelper.getInstance().initialize(mContext));
            }
        } else {
            viewHolder = (TopicVideoViewHolder) convertView.getTag();
        }
        // The hint is only considered for type 2, row 0, and while the flag is still false.
        if ((2 == type) && (position == 0) && (!isShowTagImage)) {
            isShowTagImage = true;
            // The holder is kept so the poster click can hide this image directly without a full
            // list refresh.
            if (videoTag == null) {//没有找到表示是第一次查看该页面
                videoViewHolder = viewHolder;
                //使用gif动画显示提示标签
                viewHolder.imTagShow.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.video_parster_tag).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(viewHolder.imTagShow);
            } else {
                viewHolder.imTagShow.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imTagShow.setVisibility(View.GONE);
        }
        // Recycled rows keep the state of the row they last showed, so optional views are hidden
        // first and re-shown below only when this item needs them.
        viewHolder.tvCareer.setVisibility(View.GONE);
        viewHolder.imageView_v.setVisibility(View.GONE);

        viewHolder.linearSign.setVisibility(View.GONE);
        viewHolder.tvVideoSign1.setVisibility(View.GONE);
        viewHolder.tvVideoSign2.setVisibility(View.GONE);
        viewHolder.imagePoint.setVisibility(View.GONE);
        // Throws IndexOutOfBoundsException if the list has shrunk without notifyDataSetChanged.
        TopicDetailBean.HotTopicItemsBean bean = hotTopicItems.get(position);
        viewHolder.tvVideoName.setText(bean.getName());

        //昵称
        viewHolder.tvNikeName.setText(bean.getNickName());
        // Empty or null descriptions hide the view, so the layout does not keep an empty text gap.
        if (!TextUtils.isEmpty(bean.getDescript())) {
            viewHolder.tvDescribe.setVisibility(View.VISIBLE);
            viewHolder.tvDescribe.setText(bean.getDescript());
        } else {
            viewHolder.tvDescribe.setVisibility(View.GONE);
        }
        // Counts are formatted by NumberUtil.numberToStrW before display.
        viewHolder.tvPlayNum.setText(NumberUtil.numberToStrW(bean.getHits()));
        viewHolder.imageComment.setText(NumberUtil.numberToStrW(bean.getCommentNum()));

        // At most two labels are shown, and any extra ones are ignored.
        if (bean.getLabelList() != null && bean.getLabelList().size() > 0) {
            viewHolder.linearSign.setVisibility(View.VISIBLE);
            viewHolder.tvVideoSign1.setVisibility(View.VISIBLE);
            viewHolder.tvVideoSign1.setText(bean.getLabelList().get(0).getName());

            if (bean.getLabelList().size() > 1) {
                viewHolder.imagePoint.setVisibility(View.VISIBLE);
                viewHolder.tvVideoSign2.setVisibility(View.VISIBLE);
                viewHolder.tvVideoSign2.setText(bean.getLabelList().get(1).getName());
            } else {
                viewHolder.imagePoint.setVisibility(View.GONE);
                viewHolder.tvVideoSign2.setVisibility(View.GONE);
            }
        } else {
            viewHolder.linearSign.setVisibility(View.GONE);
        }
        // Both states are cleared before applying the item's flag, because a recycled row may
        // carry a selected state from another item; any non-zero flag means praised.
        viewHolder.tvDuration.setText(bean.getDuration());
        viewHolder.imagePraise.setSelected(false);
        if ((bean.getIsPraise()) != 0) {
            viewHolder.imagePraise.setSelected(true);
        }
        viewHolder.imageCollection.setSelected(false);
        if (bean.getIsCollect() != 0) {
            viewHolder.imageCollection.setSelected(true);
        }
        // Auth types 3, 2 and 1 each pick a badge; any other value leaves the badge hidden from
        // the reset above.
        if (3 == bean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        } else if (2 == bean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
        } else if (1 == bean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
        }
        // A null, empty or whitespace-only career hides both the career text and its certification
        // icon.
        if ((bean.getCareer() != null) && (!TextUtils.isEmpty(bean.getCareer().trim()))) {
            viewHolder.tvCareer.setVisibility(View.VISIBLE);
            viewHolder.ivZhiYeRenZheng.setVisibility(View.VISIBLE);
            // Commas are swapped for the ideographic enumeration comma before display.
            viewHolder.tvCareer.setText(bean.getCareer().replace(",", "、"));
        } else {
            viewHolder.tvCareer.setVisibility(View.GONE);
            viewHolder.ivZhiYeRenZheng.setVisibility(View.GONE);
        }
        //封面图
        Glide.with(mContext)
                .fromString()
                .load(bean.getCoverImg())
                .error(R.drawable.icon_video_fengmian_moren)
                .into(viewHolder.rivFengMian);
        //头像
        Glide.with(mContext)
                .fromString()
                .load(bean.getUserImg())
                .error(R.drawable.icon_lef_head_moren)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.cImageView_head);

        // Listeners are rebound on every call, so a recycled row always reports its current
        // position.
        addListener(position, viewHolder);
        return convertView;
    }

    /**
     * Each clickable view stores the row position in its tag and the handlers read it back at
     * click time, so handlers and rebinding stay in step with the tag.
     */
    private void addListener(final int position, final TopicVideoViewHolder viewHolder) {
        viewHolder.tvVideoName.setTag(position);
        viewHolder.tvVideoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an Integer, so the round trip through toString yields the same
                // position.
                int ps = Integer.valueOf(v.getTag().toString());
                skipToVideoDetail(ps);
            }
        });
        viewHolder.tvDescribe.setTag(position);
        viewHolder.tvDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                skipToVideoDetail(ps);
            }
        });
        //播放视频
        viewHolder.ivPlay.setTag(R.id.view_holder_position, position);
        // The holder is stored beside the position under a separate key so the play handler can
        // pass both to the listener.
        viewHolder.ivPlay.setTag(R.id.view_holder_id, viewHolder);
        // Records the playing position and holder before notifying the listener; with no listener
        // set, only the fields change.
        viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.view_holder_position).toString());
                currentPlayPosition = ps;
                isPlayingHolder = (TopicVideoViewHolder) v.getTag(R.id.view_holder_id);
                if (onPlayingPositionListener != null) {
                    onPlayingPositionListener.onClickVideoPosition(ps, isPlayingHolder);
                }
            }
        });
        // Share only forwards the item id; nothing happens if no listener is set.
        viewHolder.imageShare.setTag(position);
        viewHolder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (videoCollectOrPraiseShareListener != null) {
                    videoCollectOrPraiseShareListener.onShareVideo(hotTopicItems.get(ps).getId());
                }
            }
        });
        viewHolder.imageComment.setTag(position);
        viewHolder.imageComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                skipToVideoDetail(ps);
            }
        });
        viewHolder.imagePraise.setTag(position);
        // Praise state on screen is not changed here; the listener gets the id, current state and
        // position and is expected to handle the update.
        viewHolder.imagePraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // A missing or empty LOGIN_USER value means no logged-in user, so the login screen
                // opens instead.
                String userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (!TextUtils.isEmpty(userId)) {
                    if (hotTopicItems.get(ps).getIsPraise() != 0) {
                        videoCollectOrPraiseShareListener.onPraiseVideo(hotTopicItems.get(ps).getId(), true, ps);
                    } else {
                        videoCollectOrPraiseShareListener.onPraiseVideo(hotTopicItems.get(ps).getId(), false, ps);
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        viewHolder.imageCollection.setTag(position);
        // Collect is handled in the adapter through the presenter, unlike praise, which is
        // delegated.
        viewHolder.imageCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                String userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (!TextUtils.isEmpty(userId)) {
                    // Only the latest tap is remembered, so each success reply is applied to the
                    // row clicked last.
                    selectPosition = ps;
                    selectVideoViewHolder = viewHolder;
                    if (hotTopicItems.get(ps).getIsCollect() != 0) {
                        // The item id is parsed with Integer.valueOf, which throws
                        // NumberFormatException for a non-numeric id.
                        cancelHomeCollectByServer(Integer.valueOf(hotTopicItems.get(ps).getId()));
                    } else {
                        collectHomeByServer(Integer.valueOf(hotTopicItems.get(ps).getId()));
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
        //圆形头像
        viewHolder.cImageView_head.setTag(R.id.glide_header_id, position);
        // Builds a UserInfo from the item's user id, nickname and image and passes it to the user
        // home screen as the userInfo extra.
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_header_id).toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(hotTopicItems.get(ps).getUserId());
                userInfo.setNickName(hotTopicItems.get(ps).getNickName());
                userInfo.setImg(hotTopicItems.get(ps).getUserImg());
                mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userInfo)));
            }
        });
        viewHolder.imageVideParster.setTag(R.id.glide_header_id, position);
        // Does nothing, including clearing the hint, when no poster listener is set.
        viewHolder.imageVideParster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_header_id).toString());
                if (onVideoParsterListener != null) {
                    // First tap while the hint is active saves the tag so the hint is not shown
                    // again on later visits.
                    if (isShowTagImage) {
                        isShowTagImage = false;
                        SPUtils.getInstance(mContext).saveData("TOPIC_VIDEO_LIST_TAG", "1");
                        videoTag = SPUtils.getInstance(mContext).getData("TOPIC_VIDEO_LIST_TAG", null);
                        // Hides the hint directly when its holder is known; otherwise the full
                        // refresh rebinds row 0, now with the flag cleared.
                        if (videoViewHolder != null) {
                            videoViewHolder.imTagShow.setVisibility(View.GONE);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                    onVideoParsterListener.onVideoParsterClick(ps);
                }
            }
        });
    }

    private void skipToVideoDetail(int ps) {
        // Passes the id parsed as an int plus the position as extras; a null item starts nothing.
        if (hotTopicItems.get(ps) != null) {
            mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId", Integer.valueOf(hotTopicItems.get(ps).getId())).putExtra("position", ps));
        }
    }


    /**
     * Inner class, so it reads the adapter's videoWidth and videoHeight when a holder is built.
     */
    public class TopicVideoViewHolder {

        @ViewInject(R.id.rivFengMian)
        ImageView rivFengMian;
        @ViewInject(R.id.ivPlay)
        ImageView ivPlay;
        @ViewInject(R.id.tvDescribe)
        TextView tvDescribe;
        @ViewInject(R.id.tvVideoName)
        TextView tvVideoName;
        @ViewInject(R.id.tvVideoSign1)
        TextView tvVideoSign1;
        @ViewInject(R.id.tvVideoSign2)
        TextView tvVideoSign2;
        @ViewInject(R.id.imagePoint)
        private ImageView imagePoint;
        @ViewInject(R.id.linearSign)
        private LinearLayout linearSign;
        @ViewInject(R.id.tvDuration)
        TextView tvDuration;
        @ViewInject(R.id.tvPlayNum)
        TextView tvPlayNum;
        @ViewInject(R.id.imagePraise)
        private ImageView imagePraise;
        @ViewInject(R.id.imageCollection)
        private ImageView imageCollection;
        @ViewInject(R.id.imageShare)
        private ImageView imageShare;
        @ViewInject(R.id.imageComment)
        private TextView imageComment;
        @ViewInject(R.id.fLayoutVideo)
        LinearLayout fLayoutVideo;
        /**
         * The root row view, kept so callers can reach it through getItemView.
         */
        View itemView;
        @ViewInject(R.id.relative_header)
        private RelativeLayout relative_header;
        //圆形头像
        @ViewInject(R.id.cImageView_head)
        CircleImageView cImageView_head;
        //昵称
        @ViewInject(R.id.tvNikeName)
        TextView tvNikeName;
        //职业身份认证图标
        @ViewInject(R.id.ivZhiYeRenZheng)
        private ImageView ivZhiYeRenZheng;
        //职业信息
        @ViewInject(R.id.tvCareer)
        TextView tvCareer;

        @ViewInject(R.id.imageVideParster)
        private ImageView imageVideParster;

        @ViewInject(R.id.imTagShow)
        private ImageView imTagShow;//显示标签

        @ViewInject(R.id.imageView_v)
        ImageView imageView_v;
        public View getItemView() {
            return itemView;
        }
        /**
         * Must be created with a view inflated from layout_topic_video_item, since the injected
         * fields and sizes depend on it.
         */
        public TopicVideoViewHolder(View view) {
            this.itemView = view;

            // Fills every @ViewInject field from the view tree; the layout edits below need
            // relative_header and fLayoutVideo to be found.
            ViewUtils.inject(this, view);

            // Cast requires the header's parent to be a RelativeLayout, otherwise a
            // ClassCastException is thrown; the header is matched to the video width.
            RelativeLayout.LayoutParams lpHeader = (RelativeLayout.LayoutParams) relative_header.getLayoutParams();
            lpHeader.width = videoWidth;
            relative_header.setLayoutParams(lpHeader);

            // Sets the video container to the computed 16:9 box, e.g. 946 by 531 on a 1080-pixel
            // screen.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fLayoutVideo.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;

            fLayoutVideo.setLayoutParams(layoutParams);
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
     * Maps each of ten fixed label names to its own RGB color by exact string match.
     */
    private int getSignNameColor(String name) {
        // Grey is returned for null, empty or unmatched names.
        int color = Color.rgb(128, 128, 128);
        if (!TextUtils.isEmpty(name)) {
            if (name.equals("专家说")) {
                color = Color.rgb(141, 143, 235);
            } else if (name.equals("言值说")) {
                color = Color.rgb(255, 149, 84);
            } else if (name.equals("爆猛料")) {
                color = Color.rgb(226, 105, 107);
            } else if (name.equals("媒体说")) {
                color = Color.rgb(255, 185, 70);
            } else if (name.equals("大咖说")) {
                color = Color.rgb(108, 206, 215);
            } else if (name.equals("网友说")) {
                color = Color.rgb(212, 122, 230);
            } else if (name.equals("扒内幕")) {
                color = Color.rgb(230, 192, 59);
            } else if (name.equals("理思路")) {
                color = Color.rgb(248, 111, 181);
            } else if (name.equals("涨知识")) {
                color = Color.rgb(67, 154, 246);
            } else if (name.equals("当事人说")) {
                color = Color.rgb(34, 181, 115);
            }
        }
        return color;
    }

    /**
     * Replaced with a new map on every request, so a request never shares entries with an earlier
     * one.
     */
    private Map<String, String> params;

    //取消收藏
    public void cancelHomeCollectByServer(int videoId) {
        // Both requests send the id as a string under targetId with type set to video.
        params = new ArrayMap<>();
        params.put("targetId", "" + videoId);
        params.put("type", "video");
        shouCangPresenter.cancelHomeCollectByServer(params);
    }

    //收藏
    public void collectHomeByServer(int videoId) {
        params = new ArrayMap<>();
        params.put("targetId", "" + videoId);
        params.put("type", "video");
        shouCangPresenter.collectHomeByServer(params);
    }

    private int selectPosition = -1;
    private TopicVideoViewHolder selectVideoViewHolder;
    private TopicVideoViewHolder isPlayingHolder;

    //取消收藏成功
    @Override
    public void cancelHomeCollectSuccess() {
        // Runs only when a collect tap has been recorded; the row is updated only if its holder
        // still shows that position, since it may have been recycled, while the item flag is
        // always set to 0.
        if ((selectPosition != -1)) {
            if (selectVideoViewHolder != null) {
                if (Integer.valueOf(selectVideoViewHolder.imageCollection.getTag().toString()) == selectPosition) {
                    selectVideoViewHolder.imageCollection.setSelected(false);
                }
                hotTopicItems.get(selectPosition).setIsCollect(0);
            }
        }
    }

    /**
     * Mirror of the cancel callback: sets the icon selected when the holder still shows the tapped
     * row and marks the item collected with 1.
     */
    @Override
    public void collectHomeSuccess() {
        if ((selectPosition != -1)) {
            if (selectVideoViewHolder != null) {
                if (Integer.valueOf(selectVideoViewHolder.imageCollection.getTag().toString()) == selectPosition) {
                    selectVideoViewHolder.imageCollection.setSelected(true);
                }
                hotTopicItems.get(selectPosition).setIsCollect(1);
            }
        }
    }

    /**
     * These three callbacks have empty bodies, so any call to them has no visible effect.
     */
    @Override
    public void showProgressDialog(String s) {

    }

    @Override
    public void canleProgressDialog() {

    }

    @Override
    public void showErrMess(String s) {

    }
}
