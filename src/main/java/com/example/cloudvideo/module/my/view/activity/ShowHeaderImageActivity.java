/*
 * Shows a user avatar full screen and animates it growing out of the avatar's spot on the previous
 * screen; a tap closes it.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.util.Utils;

/**
 * The avatar full screen: extra imageUrl, grown from the avatar's place on the calling screen
 * (extras locationX, locationY, width, height); a tap closes it without a transition.
 */
public class ShowHeaderImageActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_show_header_image);
        imageView = (ImageView) findViewById(R.id.imageView_header);
    }

    @Override
    public void initData() {
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // A missing or failing URL falls back to the default avatar.
        Glide.with(this).load(imageUrl).error(R.drawable.my_default_header).into(imageView);
        int locationX = getIntent().getIntExtra("locationX", 0);
        int locationY = getIntent().getIntExtra("locationY", 0);
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        int[] screen = Utils.getScreenWithAndHeight(this);
        // Missing extras default to 0, which skips the animation, and so does an unusable screen
        // size.
        if (width > 0 && height > 0 && screen != null && screen.length > 1 && screen[0] > 0 && screen[1] > 0) {
            // The start scale is the avatar's share of the screen, pivoting at its centre: a
            // 100×100 avatar at (40, 300) on a 1080×1920 screen starts at about 0.093×0.052 around
            // (90, 350) and grows to full size in 300 ms.
            ScaleAnimation grow = new ScaleAnimation((float) width / screen[0], 1f, (float) height / screen[1], 1f,
                    ScaleAnimation.ABSOLUTE, locationX + width / 2f, ScaleAnimation.ABSOLUTE, locationY + height / 2f);
            grow.setDuration(300);
            imageView.startAnimation(grow);
        }
    }

    @Override
    public void addLisenter() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imageView) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
