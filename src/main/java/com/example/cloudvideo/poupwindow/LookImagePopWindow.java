/*
 * Shows a list of image URLs full screen over an opaque black background, in a pager that opens at
 * a chosen picture, with an "n/m" counter that follows the page shown. The constructor wires the
 * pager to the inner adapter and to a page listener that refreshes the counter, and sets the
 * counter itself for the start page. Each page is a new ImageView that Glide fills, and a tap on
 * any page dismisses the window.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;

import java.util.List;

/**
 * 查看大图: the pictures of a comment full screen, swiped in a ViewPager that starts at the tapped one,
 * with an "n/m" counter. A tap on a picture closes it.
 */
public class LookImagePopWindow extends PopupWindow {

    private Context mContext;
    private List<String> imageList;
    private TextView tvImageIndex;

    public LookImagePopWindow(Context context, List<String> imageList, int position, View parentView) {
        this.mContext = context;
        this.imageList = imageList;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_look_image_popwindow, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPagerImage);
        tvImageIndex = (TextView) view.findViewById(R.id.tvImageIndex);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // Clamps the start page into the list: position 7 with 3 images gives 2, and -1 gives 0.
        int start = Math.max(0, Math.min(position, imageList.size() - 1));
        viewPager.setCurrentItem(start);
        showIndex(start);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xff000000));
    }

    private void showIndex(int index) {
        // The pager index is zero-based but the counter is one-based, so index 0 of 5 images reads
        // "1/5".
        tvImageIndex.setText((index + 1) + "/" + imageList.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same default cover image stands in while the picture loads and when loading
            // fails.
            Glide.with(mContext).fromString().load(imageList.get(position)).placeholder(R.drawable.icon_video_fengmian_moren).error(R.drawable.icon_video_fengmian_moren).fitCenter().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The view is added here and removed in destroyItem, so the pager holds only the pages
            // it keeps alive.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
