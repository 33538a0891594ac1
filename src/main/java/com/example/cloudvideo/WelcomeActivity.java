/*
 * Shows the first-run guide: four full-screen images in a ViewPager, with the start button visible
 * only on the last page. While the guide is up, it runs the same storage, phone-state and
 * fine-location permission chain as the splash, and isEnableTo records that the chain finished.
 * Tapping start once the chain is complete stores INSTALL_ONE as "1" and opens MainActivity; that
 * stored value makes the splash skip this guide on later launches. Tapping start earlier restarts
 * the chain from storage.
 */
package com.example.cloudvideo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎引导页
 */
public class WelcomeActivity extends BaseActivity {

    private RadioButton btn_start;
    private ViewPager viewPager;

    /**
     * Holds one inflated page per entry in images. The list is built once in initViews and reused
     * by the adapter.
     */
    private List<View> imageViews;

    /**
     * Array order is page order, and the page count comes from this array's length.
     */
    private int[] images = new int[]{R.drawable.icon_welcome_1, R.drawable.icon_welcome_2, R.drawable.icon_welcome_3,
            R.drawable.icon_welcome_4};

    /**
     * 位置权限
     **/
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    /**
     * 文件系统权限
     **/
    private static final int MY_PERMISSIONS_REQUEST_FILE = 2;

    /**
     * 读取手机状态权限
     **/
    private static final int MY_PERMISSIONS_READ_PHONE_STATE = 3;

    private AlertDialog alertDialog;
    private View rootView;
    /**
     * Becomes true only when fine location, the last step of the chain, is granted, or when the OS
     * is below API 23. It gates the start button.
     */
    private boolean isEnableTo = false;

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        setContentView(rootView);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        btn_start = (RadioButton) findViewById(R.id.btn_start);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If a permission was denied and its dialog dismissed, tapping start asks again
                // from storage instead of going on. This screen has no re-check in onResume.
                if (isEnableTo) {
                    startMainActivity();
                } else {
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_FILE);
                }
            }
        });

        imageViews = new ArrayList<View>();
        for (int i = 0; i < images.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_welcome_page, null);
            ImageView iamgeview = (ImageView) view.findViewById(R.id.imageview);
            iamgeview.setImageResource(images[i]);
            imageViews.add(view);
        }
        viewPager.setAdapter(new WelcomePageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // 3 is the last index of the four images. Adding or removing a page means changing
                // this number, or the button will not appear on the final page.
                if (position == 3) {
                    btn_start.setVisibility(View.VISIBLE);
                } else {
                    btn_start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Permissions are requested as soon as the guide appears, so the user can answer while
        // paging.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MY_PERMISSIONS_REQUEST_FILE);
    }

    @Override
    public void addLisenter() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * 检查权限
     */
    public void checkPermission(String permission, int tag) {
        if (Utils.getAndroidOSVersion() >= 23) {
            int hasPermission = ContextCompat.checkSelfPermission(this, permission);

            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, tag);

            } else {
                // Same order as the splash chain, except that success sets isEnableTo instead of
                // loading an animation.
                if (tag == MY_PERMISSIONS_REQUEST_FILE) {
                    checkPermission(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_READ_PHONE_STATE);
                } else if (tag == MY_PERMISSIONS_READ_PHONE_STATE) {
                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION);
                } else if (tag == MY_PERMISSIONS_REQUEST_LOCATION) {
                    isEnableTo = true;
                }
            }
        } else {
            isEnableTo = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty result array, as from a cancelled prompt, counts as a denial here and
                // in the other cases.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isEnableTo = true;
                } else {
                    String message = "没有授予定位权限，无法正常使用，请打开应用信息开启权限。";
                    showPermissionsDialog(message);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_FILE: {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String message = "没有授予存储权限，无法正常使用，请打开应用信息开启权限。";
                    showPermissionsDialog(message);
                    break;
                }

                checkPermission(Manifest.permission.READ_PHONE_STATE, MY_PERMISSIONS_READ_PHONE_STATE);

                return;
            }
            case MY_PERMISSIONS_READ_PHONE_STATE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MY_PERMISSIONS_REQUEST_LOCATION);

                } else {
                    String message = "没有授予读取手机状态权限，无法正常使用，请打开应用信息开启权限。";
                    showPermissionsDialog(message);
                }
                return;
            }
        }

    }

    public void showPermissionsDialog(String message) {

        // Exit closes the guide without saving INSTALL_ONE, so the next launch shows the guide
        // again. Open shows this app's details page in system settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(message)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri localUri = Uri.fromParts("package", getPackageName(), null);
                        localIntent.setData(localUri);
                        startActivity(localIntent);
                    }
                });
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void startMainActivity() {
        ((CloudVideoApplication) getApplicationContext()).initYanZhiSystem();

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // The flag is saved just before MainActivity starts. A user who leaves the guide
                // before this point sees it again on the next launch.
                SPUtils.getInstance(WelcomeActivity.this).saveData("INSTALL_ONE", "1");
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
                return false;
            }
        }).sendEmptyMessage(0);
    }

    private class WelcomePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows images, which matches the number of views in imageViews.
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page objects are the views themselves, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in imageViews, so instantiateItem can
            // add the same instance again when the page returns.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key that isViewFromObject compares against.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }
}
