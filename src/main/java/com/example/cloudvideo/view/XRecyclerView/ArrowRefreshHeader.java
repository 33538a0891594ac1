/*
 * Pull-to-refresh header. onMove receives drag deltas, grows the inner container and swaps the
 * progress images. releaseAction decides on finger-up whether to start refreshing, and
 * refreshComplete closes the header once loading ends. The visible height is the container's
 * layout height. mMeasuredHeight, measured once at construction, is both the threshold between
 * normal and release-to-refresh and the height kept while refreshing. setState keeps the current
 * state in mState and updates text and image on each change. reset and smoothScrollTo animate the
 * height back to zero and return to the normal state after fixed delays.
 */
package com.example.cloudvideo.view.XRecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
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

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {
    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private TextView mStatusTextView;
    private AnimationDrawable animationDrawable;
    private int headerViewHeight;
    private static final int ROTATE_ANIM_DURATION = 180;
    // 0: 下拉中, 1: 松开刷新, 2: 刷新中, 3: 完成
    private int mState = STATE_NORMAL;
    /**
     * Header height measured at construction. onMove and releaseAction compare the visible height
     * with it to decide whether a release starts a refresh.
     */
    public int mMeasuredHeight;
    RelativeLayout layout_tupian;
    private boolean isRefreshing = false;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    /**
     * @param context
     * @param attrs
     */
    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Turns the seconds elapsed since time into a relative label by integer division within each
     * range. For example, 7200 s falls in [3600, 86400) and gives 7200 / 3600 = "2小时前", while
     * 100000 s gives 100000 / 86400 = "1天前". A month counts as 30 days and a year as 360 days.
     */
    public static String friendlyTime(Date time) {
        // Elapsed milliseconds are truncated to whole seconds, so anything under one second gives
        // 0 and the label "刚刚".
        int ct = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);

        if (ct == 0) {
            return "刚刚";
        }

        if (ct > 0 && ct < 60) {
            return ct + "秒前";
        }

        if (ct >= 60 && ct < 3600) {
            // ct is at least 60 here, so ct / 60 is already at least 1 and the label always shows
            // one minute or more.
            return Math.max(ct / 60, 1) + "分钟前";
        }
        if (ct >= 3600 && ct < 86400) {
            return ct / 3600 + "小时前";
        }
        if (ct >= 86400 && ct < 2592000) { // 86400 * 30
            int day = ct / 86400;
            return day + "天前";
        }
        if (ct >= 2592000 && ct < 31104000) { // 86400 * 360
            return ct / 2592000 + "月前";
        }
        return ct / 31104000 + "年前";
    }

    private void initView() {
        // 初始情況，设置下拉刷新view高度为0
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);

        this.setPadding(0, 0, 0, 0);
        // getVisibleHeight and setVisibleHeight read and write this LayoutParams object as the
        // header's visible height.
        this.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        this.setGravity(Gravity.BOTTOM);
        mArrowImageView = (ImageView) findViewById(R.id.listview_header_arrow);
        mStatusTextView = (TextView) findViewById(R.id.refresh_status_textview);
        layout_tupian = (RelativeLayout) findViewById(R.id.layout_tupian);
        this.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The container is measured on its own with an unspecified height, because its layout
        // height of 0 would otherwise report no content height.
        measureView(mContainer);
        headerViewHeight = (mContainer.getMeasuredHeight());
        // Taken from the whole header's measure pass above; this value becomes the refresh
        // threshold.
        mMeasuredHeight = getMeasuredHeight();
    }

    public int getmMeasuredHeight() {
        return mMeasuredHeight;
    }

    public void setProgressStyle(int style) {

    }

    public void setArrowImageView(int resid) {
        mArrowImageView.setImageResource(resid);
    }

    private void setShoworGone() {
        layout_tupian.setVisibility(VISIBLE);
        mStatusTextView.setVisibility(VISIBLE);
    }

    public int getState() {
        return mState;
    }

    /**
     * An equal state returns at once, so the text and the refresh animation change only on a real
     * state change. Entering refreshing builds a frame animation, entering done shows the first
     * arrow image, and any other state makes the arrow visible with its hint text.
     */
    public void setState(int state) {
        if (state == mState) return;
        if (state == STATE_REFRESHING) {   // 显示进度
            mArrowImageView.setVisibility(View.VISIBLE);
            animationDrawable = null;
            try {
                // The frame animation is parsed from XML each time refreshing starts. If parsing
                // throws, animationDrawable stays null and the GIF fallback below is loaded
                // instead.
                animationDrawable = (AnimationDrawable) AnimationDrawable.createFromXml(getResources(), getResources().getXml(R.drawable.animation_refresh));
                mArrowImageView.setImageDrawable(animationDrawable);
                mArrowImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 等图片设置到视图后再启动帧动画
                        animationDrawable.start();
                    }
                });
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (animationDrawable == null) {
                Glide.with(getContext()).fromResource().asGif().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().fitCenter().load(R.drawable.icon_g).into(mArrowImageView);
            }
            setShoworGone();

        } else if (state != STATE_DONE) {  // 显示箭头图片
            mArrowImageView.setVisibility(View.VISIBLE);
            setShoworGone();
        }

        switch (state) {

            case STATE_NORMAL:
                if (mState == STATE_RELEASE_TO_REFRESH) {

                }
                if (mState == STATE_REFRESHING) {

                }
                mStatusTextView.setText(R.string.listview_header_hint_normal);
                setShoworGone();
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (mState != STATE_RELEASE_TO_REFRESH) {
                    mStatusTextView.setText(R.string.listview_header_hint_release);
                    setShoworGone();
                }
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText(R.string.refreshing);
                setShoworGone();
                break;
            case STATE_DONE:
                mArrowImageView.setImageResource(R.drawable.icon_a);
                break;
            default:
        }

        // Stored last so the switch above can still compare against the previous state.
        mState = state;
    }

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to the calling
     * thread's looper. The same holds for reset.
     */
    @Override
    public void refreshComplete() {
        // 延长显示成功1秒后进行复位
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Done switches to the first arrow image before reset scrolls the header shut.
                // reset returns to normal another 500 ms later, so the whole sequence takes about
                // 1.5 s.
                setState(STATE_DONE);
                reset();
            }
        }, 1000);
    }

    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    /**
     * Negative heights are clamped to 0, so a drag past the top leaves the header at height 0.
     */
    public void setVisibleHeight(int height) {
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public void onMove(float delta) {
        // Acts only while the header is already showing or the finger moves down; an upward drag
        // on a closed header is ignored.
        if (getVisibleHeight() > 0 || delta > 0) {
            // delta is truncated to int before it is added, so a move of less than one pixel does
            // not change the height.
            setVisibleHeight((int) delta + getVisibleHeight());
            // Skipped while refreshing or done. This relies on normal and release-to-refresh being
            // the lowest state values, so dragging during a refresh only resizes the header.
            if (mState <= STATE_RELEASE_TO_REFRESH) { // 未处于刷新状态，更新箭头
                // Each later threshold overrides the image set by the earlier ones, so the last
                // one passed wins. At height 120 the checks for 0, 50, 80 and 110 pass and icon_d
                // is shown; icon_e needs 130.
                if (getVisibleHeight() >= 0) {
                    mArrowImageView.setVisibility(View.VISIBLE);
                    mArrowImageView.setImageResource(R.drawable.icon_a);
                }
                if (getVisibleHeight() >= 50) {
                    mArrowImageView.setVisibility(View.VISIBLE);
                    mArrowImageView.setImageResource(R.drawable.icon_b);
                }
                if (getVisibleHeight() >= 80) {
                    mArrowImageView.setVisibility(View.VISIBLE);
                    mArrowImageView.setImageResource(R.drawable.icon_c);
                }
                if (getVisibleHeight() >= 110) {
                    mArrowImageView.setVisibility(View.VISIBLE);
                    mArrowImageView.setImageResource(R.drawable.icon_d);
                }
                if (getVisibleHeight() >= 130) {
                    mArrowImageView.setVisibility(View.VISIBLE);
                    mArrowImageView.setImageResource(R.drawable.icon_e);
                }
                if (getVisibleHeight() >= 160) {
                    mArrowImageView.setVisibility(View.VISIBLE);
                    mArrowImageView.setImageResource(R.drawable.icon_f);
                }

                // A height strictly above mMeasuredHeight asks for release-to-refresh, and
                // anything at or below it goes back to normal. setState ignores the call when the
                // state is unchanged.
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                    Log.e("log", "1delta=" + delta + ",getVisibleHeight()=" + getVisibleHeight() + ",mMeasuredHeight=" + mMeasuredHeight);
                } else {
                    setState(STATE_NORMAL);
                    Log.e("log", "2delta=" + delta + ",getVisibleHeight()=" + getVisibleHeight() + ",mMeasuredHeight=" + mMeasuredHeight);
                }
            }

        }

    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (height == 0) // not visible.
            isOnRefresh = false;

        // Example: with mMeasuredHeight 100, releasing at 130 starts a refresh and animates to
        // 100, while releasing at 90 animates to 0.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (mState == STATE_REFRESHING && height <= mMeasuredHeight) {
        }
        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mState == STATE_REFRESHING) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);

        return isOnRefresh;
    }

    /**
     * Scrolls the header shut over 300 ms and switches to normal 500 ms later, so the state change
     * comes after the scroll has finished.
     */
    public void reset() {
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    /**
     * Animates from the current visible height to destHeight over 300 ms, applying each
     * intermediate value through setVisibleHeight.
     */
    public void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    // 重新计算 child 的  宽，高  大小，否则你得不到 getMeasuredHeight();
    private void measureView(View child) {
        // A child without LayoutParams is measured as match-parent width and wrap-content height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive layout height is measured exactly. A height of 0, or the negative wrap or
        // match constants, becomes unspecified, so the container, whose height starts at 0,
        // reports its full content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
