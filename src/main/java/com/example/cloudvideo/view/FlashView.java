package com.example.cloudvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one page per image URL, dots at the bottom showing the current image, and an
 * automatic flip to the next image every {@link #FLIP_INTERVAL_MS} while it is attached and not
 * touched. The pages go round: after the last image comes the first again. A tap on an image is
 * reported to the {@link FlashViewListener} with the image's index in the list given to
 * {@link #setImageUris}.
 */
public class FlashView extends FrameLayout {

    private static final long FLIP_INTERVAL_MS = 4000;
    /** Rounds of the image list the pager can go through in either direction. */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager mViewPager;
    private final LinearLayout mDotLayout;
    private final List<String> mImageUris = new ArrayList<String>();
    private final BannerAdapter mAdapter = new BannerAdapter();
    private FlashViewListener mListener;
    private boolean mAttached;
    private boolean mTouching;

    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mImageUris.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, FLIP_INTERVAL_MS);
            }
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotLayout = new LinearLayout(context);
        mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
        mDotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(mDotLayout, dotParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    /**
     * Shows these images (URLs or paths Glide can load), starting with the first. Replaces any
     * images shown before.
     */
    public void setImageUris(List<String> imageUris) {
        stopFlipping();
        mImageUris.clear();
        if (imageUris != null) {
            mImageUris.addAll(imageUris);
        }
        mAdapter.notifyDataSetChanged();
        int size = mImageUris.size();
        // Start in the middle of the rounds, on the first image, so the user can swipe both ways.
        mViewPager.setCurrentItem(size > 1 ? size * (LOOP_ROUNDS / 2) : 0, false);
        mDotLayout.removeAllViews();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mDotLayout.addView(dot, lp);
            }
        }
        updateDots();
        startFlipping();
    }

    public void setOnFlashViewListener(FlashViewListener listener) {
        mListener = listener;
    }

    private void updateDots() {
        int current = currentImageIndex();
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == current ? Color.WHITE : 0x80ffffff);
            mDotLayout.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    private int currentImageIndex() {
        return mImageUris.isEmpty() ? -1 : mViewPager.getCurrentItem() % mImageUris.size();
    }

    private void startFlipping() {
        removeCallbacks(mFlipRunnable);
        if (mAttached && !mTouching && getVisibility() == VISIBLE && mImageUris.size() > 1) {
            postDelayed(mFlipRunnable, FLIP_INTERVAL_MS);
        }
    }

    private void stopFlipping() {
        removeCallbacks(mFlipRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic flip while a finger is on the banner; the interval starts again on release.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            stopFlipping();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            startFlipping();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        stopFlipping();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                startFlipping();
            } else {
                stopFlipping();
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = mImageUris.size();
            return size > 1 ? size * LOOP_ROUNDS : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % mImageUris.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xffeeeeee);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(index);
                    }
                }
            });
            // The application context: a load must not fail because the screen went away.
            Glide.with(container.getContext().getApplicationContext()).load(mImageUris.get(index))
                    .centerCrop().into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the image list changes.
            return POSITION_NONE;
        }
    }
}
