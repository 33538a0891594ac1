/*
 * Account settings screen. It loads the signed-in user's profile from the server, fills the
 * avatar, nickname, gender, signature and verification fields, and lets the user edit them. Until
 * onGetUserInfoSuccess stores the profile in userInfoDB, every tap except back is ignored. A new
 * avatar runs camera or gallery, then crop, then a compressed JPEG written to headPicPath through
 * chained onActivityResult request codes. Saving a non-blank signature first passes
 * characterCheck; its success callback calls updateUserInfoToServer. updateUserInfoToSuccess then
 * stores the returned profile in the LitePal table, notifies MainActivity and finishes with
 * RESULT_OK.
 */
package com.example.cloudvideo.module.left.view;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.iview.BaseLeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.my.iview.BaseMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.cropimage.CropOption;
import com.example.cloudvideo.module.my.view.cropimage.CropOptionAdapter;
import com.example.cloudvideo.util.PhotoUtils;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.litepal.crud.DataSupport;

/**
 * 账号设置
 */

public class ZhanHaoSettingActivity extends BaseActivity implements BaseMyView,BaseLeftView,BaseRoomView {
    /**
     * Root view inflated in initViews; both popups are anchored to it at the bottom of the screen.
     */
    private View zhangHaoView;
    private ImageButton backButton;
    private CircleImageView headImageView;
    private EditText niChengEdit,qianMingEdit;
    private TextView baoCunTextView,tv_limit_num;
    private PopupWindow popupWindow;
    /**
     * Request code for the camera capture; its result starts a crop of imgUri.
     */
    private static final int CAMERA_QUERY_CODE = 34;
    /**
     * Absolute path of the camera output file, named from the current time in milliseconds.
     */
    private String picPath;
    /**
     * Source image for the crop step: the camera file or the photo picked in the gallery, as a
     * file or FileProvider URI depending on API level.
     */
    private Uri imgUri;
    private boolean isPause;
    /**
     * Path the crop step writes to. Each crop gets a new time-based name so earlier files are not
     * overwritten.
     */
    private String fileCropUri;
    private Uri cropImageUri;
    /**
     * Cropped avatar read back from cropImageUri; it is recycled in onDestroy.
     */
    private Bitmap headBitmap;
    /**
     * Shared request code for every crop start, so camera and gallery results both end in the same
     * onActivityResult branch.
     */
    private static final int CROP_FROM_CAMERA=51;

    private RequestParams requestParams;
    private String userId;
    /**
     * Request code shared by checkPermission and onRequestPermissionsResult to tell camera
     * permission answers apart.
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 1;
    private LeftPresenter leftPresenter;
    private RelativeLayout relayout_sex;
    private PopupWindow sexPopupWindow;
    private TextView tv_sex;
    /**
     * Gender sent to the server as "gender": 1 or 2. It starts at 1 and is overwritten by the
     * loaded profile or the gender popup.
     */
    private int intSex = 1;
    /**
     * File holding the compressed avatar for upload. It stays null until a crop result arrives,
     * and onDestroy deletes the file.
     */
    private String headPicPath = null;
    private RelativeLayout relative_renzheng;
    /**
     * Request code for the verification screen started from relative_renzheng.
     */
    private static final int USER_RENZHENG_CODE = 17;
    private RoomPresenter roomPresenter;
    /**
     * Profile loaded from the server; null means not loaded yet, and onClick then ignores every
     * tap except back.
     */
    private UserInfoDB userInfoDB;
    private String nickName;
    private TextView tvRenZhengZhuangTai;

    @Override
    public void initViews(){
        // Inflated by hand instead of passing a layout id, because the same View object is later
        // the popups' anchor.
        zhangHaoView = LayoutInflater.from(this).inflate(R.layout.activity_zhanghao_setting, null);

        // Layout-hide-navigation plus hide-navigation lets content use the navigation bar area
        // while the bar is hidden.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // Keeps content padded clear of the system bars despite the hide-navigation flags.
        zhangHaoView.setFitsSystemWindows(true);
        zhangHaoView.setSystemUiVisibility(mUIFlag);
        setContentView(zhangHaoView);

        backButton=(ImageButton)findViewById(R.id.imbutton_back);
        headImageView=(CircleImageView)findViewById(R.id.cImageView_head);
        niChengEdit=(EditText)findViewById(R.id.edit_nicheng);
        qianMingEdit=(EditText)findViewById(R.id.edit_qianming);
        baoCunTextView=(TextView)findViewById(R.id.textView_baocun);
        tv_limit_num = (TextView)findViewById(R.id.textview_limit_num);
        tv_sex = (TextView)findViewById(R.id.tv_sex);
        relayout_sex = (RelativeLayout)findViewById(R.id.relayout_sex);
        relative_renzheng=(RelativeLayout)findViewById(R.id.relative_renzheng);
        tvRenZhengZhuangTai=(TextView)findViewById(R.id.textView_renzheng_zhuangtai);

    }

    @Override
    public void initData() {

        // Presenters for the profile update and the signature text check; their results come back
        // through the view callbacks below.
        leftPresenter = new LeftPresenter(this,this);
        roomPresenter = new RoomPresenter(this,this);
        // 获取userId
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        // Cleared before the request so the profile-gated taps stay inactive until
        // onGetUserInfoSuccess runs.
        userInfoDB = null;
        getUserInfoByServer();
    }

    @Override
    public void addLisenter() {
        // The activity is the single click listener; onClick tells the sources apart by comparing
        // view identity.
        backButton.setOnClickListener(this);
        baoCunTextView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        relayout_sex.setOnClickListener(this);
        relative_renzheng.setOnClickListener(this);

        // Both watchers cap their field's length; only the signature watcher also updates the
        // remaining-characters counter.
        qianMingEdit.addTextChangedListener(qianMingWatcher);
        niChengEdit.addTextChangedListener(niChengWatcher);
    }



    @Override
    public void onClick(View v) {
        if(v==backButton){
            // Back returns RESULT_OK even when nothing was saved, so the caller refreshes either
            // way.
            setResult(RESULT_OK,new Intent());
            finish();
        }
        if(v==headImageView){
            if (userInfoDB != null ) {
                // The photo popup is built on first use and reused for later taps.
                if (popupWindow == null) {
                    initMorePoupWindow();
                }
                popupWindow.showAtLocation(zhangHaoView, Gravity.BOTTOM, 0, 0);
            }
        }
        if(v==relayout_sex){
            if (userInfoDB != null ) {
                // The gender popup is also built lazily once.
                if (sexPopupWindow == null) {
                    initSexPopupWindow();
                }
                sexPopupWindow.showAtLocation(zhangHaoView, Gravity.BOTTOM, 0, 0);
            }
        }
        if(v==baoCunTextView){
            if(userInfoDB!=null){
                if(qianMingEdit.getText()!=null&&qianMingEdit.getText().toString()!=null&&
                        !TextUtils.isEmpty(qianMingEdit.getText().toString().trim())){
                    // A non-blank signature must pass the server text check first. Only
                    // characterCheckSuccess goes on to save; characterCheckFailure says why not.
                    characterCheck(qianMingEdit.getText().toString());
                }else {
                    // A blank signature needs no text check, so saving goes straight to the server
                    // request.
                    updateUserInfoToServer();
                }
            }
        }
        if(v==relative_renzheng){
            if (userInfoDB != null ){
                // The result of the verification screen is handled in the USER_RENZHENG_CODE
                // branch of onActivityResult.
                startActivityForResult(new Intent(this,UserRenZhengActivity.class),USER_RENZHENG_CODE);
            }
        }

    }

    /**
     * 拍照
     * */
    public void startCamera() {
        // Camera output goes to the picture cache directory under a millisecond timestamp name,
        // e.g. "<cache>1700000000000.jpg".
        picPath = Contants.PicCachePath
                + System.currentTimeMillis() + ".jpg";
        imgUri = Uri.fromFile(new File(picPath));
        if (Build.VERSION.SDK_INT >= 24) {
            String packName = getApplicationInfo().packageName+".provider";
            imgUri = FileProvider.getUriForFile(this, packName, new File(picPath));
        }
        // The result arrives in onActivityResult with CAMERA_QUERY_CODE; the photo is read from
        // picPath/imgUri, not from the returned intent.
        PhotoUtils.takePicture(ZhanHaoSettingActivity.this, imgUri,CAMERA_QUERY_CODE);
    }
    public void startPhotos() {
        // Single-photo gallery picker without a camera tile or preview; the chosen path comes back
        // under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        isPause=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause=true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled camera, picker, crop or verification
        // screen leaves every field as it was.
        if(resultCode == RESULT_OK){
            // 拍照成功后 用户选择裁剪
            if(CAMERA_QUERY_CODE==requestCode){
                // Starts the crop step from the photo just taken in imgUri, writing to a new
                // time-named file.
                fileCropUri = Contants.PicCachePath+System.currentTimeMillis()+".jpg";
                cropImageUri = Uri.fromFile(new File(fileCropUri));
                PhotoUtils.cropImageUri(this, imgUri, cropImageUri, 1, 1, 300, 300, CROP_FROM_CAMERA);
            }
            if(resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null){
                // The picker returns file paths; only the first is used, since startPhotos allows
                // one photo.
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // A missing or empty photo list throws inside the try and is only printed, so no
                // crop starts.
                try {
                    imgUri = Uri.fromFile(new File(photos.get(0)));
                    if (Build.VERSION.SDK_INT >= 24) {
                        String packName = getApplicationInfo().packageName+".provider";
                        imgUri = FileProvider.getUriForFile(this, packName, new File(photos.get(0)));
                    }
                    // 用户选择图片后 进行裁剪
                    fileCropUri =Contants.PicCachePath+ System.currentTimeMillis() + ".jpg";
                    cropImageUri = Uri.fromFile(new File(fileCropUri));
                    // Same crop call and arguments as the camera branch, so both sources finish in
                    // the CROP_FROM_CAMERA branch.
                    PhotoUtils.cropImageUri(this, imgUri, cropImageUri, 1, 1, 300, 300, CROP_FROM_CAMERA);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(requestCode==CROP_FROM_CAMERA){
                // The upload path is chosen before the bitmap is read; saveSelectImage writes into
                // this path.
                headPicPath = Contants.PicCachePath + System.currentTimeMillis() + ".jpg";
                // The cropped image is read back from the file the crop wrote, not from the result
                // intent.
                headBitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                if (headBitmap != null) {
                    // The preview shows a Utils.comp copy; saveSelectImage compresses headBitmap
                    // itself again before writing it.
                    headImageView.setImageBitmap(Utils.comp(headBitmap));
                    saveSelectImage();
                }
            }
            if (USER_RENZHENG_CODE == requestCode && data != null) {
                // Shows the same status label as userVerified 1 in onGetUserInfoSuccess, and sets
                // the cached profile to 1 to match.
                tvRenZhengZhuangTai.setText("\u5ba1\u6838\u4e2d");
                userInfoDB.setUserVerified(1);
            }
        }
    }
    /**
     * 保存裁剪之后的图片数据 到头像文件下
     */
    public void saveSelectImage() {
        try {
                // headBitmap is replaced by the compressed copy and then written as JPEG at
                // quality 100 into headPicPath.
                headBitmap = Utils.comp(headBitmap);
                File file = new File(headPicPath);
                // Any older file at this path is removed first, so the stream writes a fresh file.
                if (file.exists()) {
                    file.delete();
                }
                File avaterFile = new File(headPicPath);
                FileOutputStream out = new FileOutputStream(avaterFile);
                headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, after the large bitmap work.
            System.gc();
        }
    }
    /**
     * 检查权限
     */
    public void checkPermission(String permission, int requestType) {
        // 23及以上 动态申请权限
        if (Utils.getAndroidOSVersion() >= Build.VERSION_CODES.M) {
            // From Android M the camera permission is granted at runtime; an ungranted request is
            // answered in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {permission}, requestType);
            } else {
                // When the permission is already granted, only the camera request type leads to an
                // action.
                if (requestType == MY_REQUEST_PERMISSION_CAMERA) {
                    startCamera();
                }
            }
        } else {
            // Below M permissions are granted at install time, so the camera starts directly.
            startCamera();
        }
    }
    /**
     * 提示用户去应用信息打开权限
     */
    public void showPermissionsDialog(String msg) {
        // Two-button dialog: the negative button only dismisses; the positive button opens this
        // app's system details page, where the permission can be switched on.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("\u63d0\u793a").setMessage(msg)
                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("\u6253\u5f00", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a "package:<this package name>" URI so the settings page opens
                        // for this app.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }
    /**
     * 权限回调监听方法
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION_CAMERA:
                // An empty grantResults array, which happens when the request is interrupted,
                // counts as a denial and shows the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    showPermissionsDialog("\u6ca1\u6709\u6388\u4e88\u76f8\u673a\u6743\u9650\uff0c\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u8bf7\u6253\u5f00\u5e94\u7528\u4fe1\u606f\u5f00\u542f\u6743\u9650\u3002");
                }
                break;
        }
    }
    /**
     * Full-screen focusable popup with three choices. Each choice dismisses the popup before
     * acting, so it is not left over the camera or gallery screen.
     */
    public void initMorePoupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_photo, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        // Translucent black dim (alpha 0x88 of 0xFF). A non-null background is what lets outside
        // touches and back dismiss a PopupWindow on older Android.
        ColorDrawable dw = new ColorDrawable(0x88000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView paizhaoTextView = (TextView) view.findViewById(R.id.textView_paizhao);
        TextView xiangceTextView = (TextView) view.findViewById(R.id.textView_shouji);
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        // 取消
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 选择图库
        xiangceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startPhotos();
            }
        });
        // 照相
        paizhaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Taking a photo goes through the permission check; the gallery choice above needs
                // no such check here.
                checkPermission(Manifest.permission.CAMERA,MY_REQUEST_PERMISSION_CAMERA);
            }
        });
    }
    /**
     * Same popup setup as the photo popup. Choosing sets both the label and intSex; cancel keeps
     * the previous gender. Nothing is sent until save.
     */
    private void initSexPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_sex, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        view.setLayoutParams(lp);
        sexPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);
        sexPopupWindow.setFocusable(true);
        sexPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        sexPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x88000000);
        sexPopupWindow.setBackgroundDrawable(dw);
        sexPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        sexPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tv_boy = (TextView) view.findViewById(R.id.tv_boy);
        TextView tv_girl = (TextView) view.findViewById(R.id.tv_girl);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // 男
        tv_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("\u7537");
                // Value 1 pairs with this label, the same mapping onGetUserInfoSuccess uses for
                // gender 1 and 0.
                intSex = 1;
                sexPopupWindow.dismiss();
            }
        });
        // 女
        tv_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("\u5973");
                // Value 2 pairs with this label, matching gender 2 from the server.
                intSex = 2;
                sexPopupWindow.dismiss();
            }
        });
        // 取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexPopupWindow.dismiss();
            }
        });
    }
    /**
     * Sends the signature for a server check. Without a network it only shows a toast, so the save
     * stops there.
     */
    private void characterCheck(String paramCotent) {
        // 检查网络
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "\u65e0\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_LONG);
        }else {

            Map<String, String> characetrCheckMaps = new HashMap<>();
            // 待检查的内容
            characetrCheckMaps.put("content", paramCotent);
            // The answer comes back as characterCheckSuccess or characterCheckFailure.
            roomPresenter.characterCheck(characetrCheckMaps);
        }
    }
    private void getUserInfoByServer() {
        // 检查网络
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "\u65e0\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_LONG);
        }else {
            Map<String,String> mapsUserInfo = new HashMap<>();
            // Re-read from preferences rather than trusting initData. If it is blank, the map goes
            // out empty and the presenter is still called.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                // 用户id
                mapsUserInfo.put("userId",userId);
                // 其他人用户id
                mapsUserInfo.put("otherUserId", userId);
            }
            MyPresenter myPresenter = new MyPresenter(this, this);
            // The result arrives in onGetUserInfoSuccess or onGetUserInfoFailure.
            myPresenter.getUserInfoByServer(mapsUserInfo);
        }
    }
    /**
     * Validates the nickname and sends the form. The nickname is checked trimmed but sent as
     * typed, e.g. " tom " passes and is sent with its spaces.
     */
    public void updateUserInfoToServer() {
        // 检查网络
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "\u65e0\u7f51\u7edc\u94fe\u63a5", Toast.LENGTH_LONG);
        } else {
            if(niChengEdit.getText()==null){
                ToastAlone.showToast(this,"\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_LONG);
                return;
            }
            nickName = niChengEdit.getText().toString();
            if (nickName == null || TextUtils.isEmpty(nickName.trim())) {
                ToastAlone.showToast(this,"\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a",Toast.LENGTH_LONG);
                return;
            }
            Map<String,String> mapsUpDate = new HashMap<>();
            mapsUpDate.put("platform", "android");
            mapsUpDate.put("appversion", Utils.getSofftVersion(this));
            mapsUpDate.put("userId", String.valueOf(userId));
            mapsUpDate.put("nickName",nickName);
            // Sent as a decimal string, "1" or "2".
            mapsUpDate.put("gender",""+intSex);
            if(qianMingEdit.getText()!=null&&qianMingEdit.getText().toString()!=null&&
                    !TextUtils.isEmpty(qianMingEdit.getText().toString().trim())){
                mapsUpDate.put("remark",qianMingEdit.getText().toString());
            }else {
                // A blank signature is sent as an empty remark, so the server clears it instead of
                // keeping the old one.
                mapsUpDate.put("remark","");
            }
            // headPicPath is null when no new avatar was cropped. The result comes back in
            // updateUserInfoToSuccess.
            leftPresenter.updateUserInfoToServer(mapsUpDate,requestParams,headPicPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cropped avatar bitmap is freed when the screen goes away.
        if(headBitmap!=null&&!headBitmap.isRecycled()){
            headBitmap.recycle();
            headBitmap = null;
        }
        // The compressed avatar file is only needed for the upload, so it is deleted with the
        // screen.
        if(headPicPath!=null&&!TextUtils.isEmpty(headPicPath)){
            try {
                File file = new File(headPicPath);
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            headPicPath = null;
        }
        System.gc();
    }
    @Override
    public void updateSofftVersionSuccess(String msg) {

    }
    /**
     * Parses the server's updated profile, upserts it into the local LitePal table, tells
     * MainActivity, and closes the screen. A blank or unparsable response only shows a toast.
     */
    @Override
    public void updateUserInfoToSuccess(String messages) {
        if(messages!=null&&!TextUtils.isEmpty(messages.trim())){
            // 解析返回数据
            Gson gson = new GsonBuilder().serializeNulls().create();
            // A local variable, so the field userInfoDB keeps the profile loaded earlier.
            UserInfoDB   userInfoDB = gson.fromJson(messages, UserInfoDB.class);

            if (userInfoDB != null) {
                // A null remark is stored as "" so later reads of the cached profile need no null
                // check.
                if (userInfoDB.getRemark() == null ) {
                    userInfoDB.setRemark("");
                }
                // The local key is the server id as a string, e.g. id 42 becomes userId "42"; the
                // lookup below and LOGIN_USER both use it.
                userInfoDB.setUserId("" + userInfoDB.getId());

                List<UserInfoDB> listuser = DataSupport.where("userId=?",userInfoDB.getUserId()).find(UserInfoDB.class);
                if (listuser != null && listuser.size() > 0) {
                    long id = listuser.get(0).getId();
                    // update(id) returns the number of rows changed; 0 or -1 means nothing was
                    // updated, so the row is inserted instead.
                    int index = userInfoDB.update(id);
                    if (index == -1 || index == 0) {
                        userInfoDB.save();
                    }
                } else {
                    userInfoDB.save();
                }
                ToastAlone.showToast(this,"\u4fee\u6539\u6210\u529f",Toast.LENGTH_LONG);
                // Passes the previous userId together with the new profile so the home screen can
                // refresh its user state.
                MainActivity.userStatusChange(userId,userInfoDB);
                SPUtils.getInstance(this).saveData("LOGIN_USER",userInfoDB.getUserId());
                setResult(RESULT_OK,new Intent());
                // Returns RESULT_OK so the caller can reload; this is the only path that closes
                // the screen after a save.
                finish();

            }else {
                ToastAlone.showToast(this, "\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_LONG);
            }
        }else {
            ToastAlone.showToast(this, "\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void yiJianToSuccess() {

    }

    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {

    }

    @Override
    public void characterCheckSuccess(String msg) {
        // Only reached when the signature passed the server check; msg is not used.
        updateUserInfoToServer();
    }

    @Override
    public void characterCheckFailure() {
        // The save is abandoned; the user must edit the signature and tap save again.
        ToastAlone.showToast(getApplicationContext(), "\u7b7e\u540d\u5b58\u5728\u654f\u611f\u8bcd,\u8bf7\u4fee\u6539\uff01", Toast.LENGTH_SHORT);
    }

    @Override
    public void getBannerLiveOutSuccess() {

    }

    /**
     * Fills the form from the server profile and caches it locally. Setting the field userInfoDB
     * is what enables the avatar, gender, save and verification taps.
     */
    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBeen) {
        if (otherBeen != null) {
            userInfoDB = otherBeen.getUserInfo();
            otherBeen.getMessInfo();

            if (userInfoDB != null) {
                // The server id becomes the string key used for the local lookup and for
                // LOGIN_USER.
                userInfoDB.setUserId(""+userInfoDB.getId());
                // 查询数据库 如果没有则添加 如果有则修改
                List<UserInfoDB> listuser = DataSupport.where("userId=?",userInfoDB.getUserId()).find(UserInfoDB.class);
                if (listuser != null && listuser.size() > 0) {
                    long id = listuser.get(0).getId();
                    // Updates every cached row with this userId; 0 or -1 rows changed falls back
                    // to inserting a new one.
                    int index = userInfoDB.updateAll("userId=?",userInfoDB.getUserId());
                    if (index == -1 || index == 0) {
                        userInfoDB.save();
                    }
                } else {
                    userInfoDB.save();
                }
                // 通知首页用户状态变化
                MainActivity.userStatusChange(userId,userInfoDB);
                SPUtils.getInstance(this).saveData("LOGIN_USER",userInfoDB.getUserId());

                if (userInfoDB != null ) {

                    // Loads the avatar URL; a failed load shows the default header drawable.
                    Glide.with(this).load(userInfoDB.getImg()).error(R.drawable.my_default_header).into(headImageView);
                    if(userInfoDB.getNickName()!=null&&!TextUtils.isEmpty(userInfoDB.getNickName().trim())){
                        niChengEdit.setText(userInfoDB.getNickName());
                    }
                    // Puts the cursor at the end of the nickname, which also works when the field
                    // stayed empty.
                    niChengEdit.setSelection(niChengEdit.getText().toString().length());

                    // Server gender 1 maps to 1 and 2 to 2. 0 is shown and sent as 1. Any other
                    // value leaves intSex and the label as they were.
                    if(userInfoDB.getGender()==1){
                        intSex = 1;
                        tv_sex.setText("\u7537");
                    }else if(userInfoDB.getGender()==2){
                        tv_sex.setText("\u5973");
                        intSex = 2;
                    }else if(userInfoDB.getGender()==0){
                        intSex = 1;
                        tv_sex.setText("\u7537");
                    }
                    if(userInfoDB.getRemark()!=null&&!TextUtils.isEmpty(userInfoDB.getRemark().trim())){
                        qianMingEdit.setText(userInfoDB.getRemark());
                        qianMingEdit.setSelection(qianMingEdit.getText().toString().length());
                        // Remaining count uses the same limit of 30 as qianMingWatcher, e.g. a
                        // 12-character remark shows 18.
                        tv_limit_num.setText(""+(30-userInfoDB.getRemark().length()));

                    }

                    // userVerified 1, 2 and 3 each have their own label; every other value, 0
                    // included, shows the default label.
                    switch (userInfoDB.getUserVerified()) {
                        case 1:
                            tvRenZhengZhuangTai.setText("\u5ba1\u6838\u4e2d");
                            break;
                        case 2:
                            tvRenZhengZhuangTai.setText("\u8ba4\u8bc1\u5931\u8d25");
                            break;
                        case 3:
                            tvRenZhengZhuangTai.setText("\u5df2\u8ba4\u8bc1");
                            break;
                        default:
                            tvRenZhengZhuangTai.setText("\u672a\u8ba4\u8bc1");
                            break;
                    }

                } else {
                    ToastAlone.showToast(this, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_LONG);
                }
            } else {
                ToastAlone.showToast(this, "\u7528\u6237\u4fe1\u606f\u52a0\u8f7d\u5931\u8d25", Toast.LENGTH_LONG);
            }
        }else {
            ToastAlone.showToast(this,"\u7528\u6237\u4fe1\u606f\u52a0\u8f7d\u5931\u8d25",Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onGetUserInfoFailure() {

    }

    /**
     * Caps the signature at 30 characters and keeps tv_limit_num showing the remaining count.
     */
    private TextWatcher qianMingWatcher = new TextWatcher() {
        private final int charMaxNum = 30;
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // temp is the sequence passed here; onTextChanged and afterTextChanged measure the
            // length through it.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining 5 or fewer switches the counter to the warning color, e.g. 26 characters
            // leaves 4.
            if (charMaxNum - temp.length() <= 5) {
                tv_limit_num.setTextColor(getResources().getColor(R.color.color_f4aaae));
            } else {
                tv_limit_num.setTextColor(getResources().getColor(R.color.color_a9a9a9));
            }
            // Shows 30 minus the length; this can go negative for a moment before afterTextChanged
            // trims the text.
            tv_limit_num.setText(String.valueOf(charMaxNum - temp.length()));
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = qianMingEdit.getSelectionStart();
            editEnd = qianMingEdit.getSelectionEnd();
            // Over the limit, the character just before the cursor is removed and the cursor is
            // put back. setText fires this watcher again with the cursor at the start, where
            // there is nothing before it to remove.
            if (temp.length() > charMaxNum && editStart > 0) {
                ToastAlone.showToast(getApplicationContext(), "\u4f60\u8f93\u5165\u7684\u5b57\u6570\u5df2\u7ecf\u8d85\u8fc7\u4e86\u9650\u5236\uff01", Toast.LENGTH_SHORT);
                // Removes one character before the cursor, or the selection plus that character.
                // E.g. 31 characters with the cursor at 31 deletes index 30 and leaves 30.
                s.delete(editStart - 1, editEnd);
                // The cursor position is saved before setText, because setText moves the cursor to
                // the start.
                int tempSelection = editStart;
                qianMingEdit.setText(s);
                qianMingEdit.setSelection(tempSelection);
            }
        }
    };

    /**
     * Caps the nickname at 15 characters with the same trimming as the signature watcher, but
     * without a counter.
     */
    private TextWatcher niChengWatcher = new TextWatcher() {
        private final int charMaxNum = 15;
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = niChengEdit.getSelectionStart();
            editEnd = niChengEdit.getSelectionEnd();
            // Same cursor check as the signature watcher: the setText below fires this watcher
            // again with the cursor at the start, where nothing is trimmed.
            if (temp.length() > charMaxNum && editStart > 0) {
                ToastAlone.showToast(getApplicationContext(), "\u4f60\u8f93\u5165\u7684\u5b57\u6570\u5df2\u7ecf\u8d85\u8fc7\u4e86\u9650\u5236\uff01", Toast.LENGTH_SHORT);
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                niChengEdit.setText(s);
                niChengEdit.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {

    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {

    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {

    }

    @Override
    public void onCommonPage() {

    }

    /**
     * Crop through the system crop action. With no handler it shows a toast; with one it starts
     * that handler directly; with several it lets the user pick. Any chosen handler reports back
     * under CROP_FROM_CAMERA.
     */
    private void doCrop() {
        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

        // 剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        // Lists the activities that can handle the crop action for images; the list size picks the
        // branch below.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(this, "can't find crop app", Toast.LENGTH_SHORT).show();
        } else {
            intent.setData(imgUri);

            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            // Asks for a 300x300 square crop with the image returned in the result data instead of
            // written to a file.
            intent.putExtra("return-data", true);

            // 只有一个剪裁程序 直接调用
            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                // Targets the only handler explicitly, so no system chooser appears.
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, CROP_FROM_CAMERA);
            } else {
                //有多个 让用户选择哪个剪裁程序
                for (ResolveInfo res : list) {
                    final CropOption co = new CropOption();
                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    // Each option gets its own copy of the intent bound to one handler, so the
                    // tapped row starts exactly that app.
                    co.appIntent = new Intent(intent);
                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cropOptions.add(co);
                }
                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("choose a app");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int item ) {
                        // item is the row index in the adapter, which matches the order of
                        // cropOptions.
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel( DialogInterface dialog ) {
                        // Cancelling the chooser deletes the source image through the content
                        // resolver and clears imgUri.
                        if (imgUri != null) {
                            getContentResolver().delete(imgUri, null, null );
                            imgUri = null;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
}
