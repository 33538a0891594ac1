/*
 * Plays one video and lets the user lay a captioned image over it, then hands the composed picture
 * to a background service for upload. initViews reads the intent extras and makes the player area
 * square, and initData starts the player and fetches the image list from the server. Tapping a
 * list row loads that image through Glide into resourceBtimap and opens the caption overlay. The
 * publish button checks login first; submitToServer then draws the caption onto the bitmap, writes
 * it to picLocalPath and starts VideoPasterService. isEdit, resourceBtimap and paseuTime carry
 * state from selection to publishing, so publishing only proceeds after an image has been picked
 * and its bitmap has arrived.
 */
package com.example.cloudvideo.module.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.video.adapter.VideoParsterAdapter;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.server.VideoPasterService;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.ImageUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * 视频贴片
 */
public class VideoParsterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout lLayoutRoot;
    private RelativeLayout relativeLayout;
    private KMediaPlayer kMediaPlayer;
    private ListView listView;
    private ImageButton imbtnBack;
    private TextView tvFabu;
    private RelativeLayout rLayoutParster;
    private ImageView ivParster;
    private EditText editParster;
    private String url;
    /**
     * Screen width minus 20dp, in pixels; used as both width and height of the video area and in
     * the overlay margin calculation.
     */
    private int screenWidth;
    private Resources resources;
    /**
     * Set in onPause so that onResume resumes the player only after a real pause, not on the first
     * resume after creation.
     */
    private boolean isPause;
    private VideoParsterAdapter videoParsterAdapter;
    private String videoId;
    private String videoName;
    /**
     * Playback position sent with the upload; written by the seek listener and again each time an
     * image is chosen.
     */
    private int paseuTime;
    /**
     * One fixed file, so each save replaces the previous composed image and at most one exists at
     * a time.
     */
    private final String picLocalPath = Contants.PicCachePath + "video_parster.png";
    /**
     * True from the moment showParsterPic first opens the overlay until cleanParster closes it;
     * submitToServer refuses to publish while false.
     */
    private boolean isEdit = false;
    private boolean isFirst = true;
    private int drawableWidth;
    private String userId;
    /**
     * Request code for the login screen; onActivityResult matches it to retry publishing after
     * login.
     */
    private static final int LOGIN_CODE = 0x22;
    private ImageButton imbtnClose;
    private Map<String, String> params;
    /**
     * Stays null until the server returns a non-empty list; onItemClick checks it before indexing.
     */
    private List<ImageBean> imageBeanList;
    private String videoCover;
    /**
     * Last bitmap delivered by Glide; null until the first load finishes, which submitToServer
     * reports as still initialising.
     */
    private Bitmap resourceBtimap;

    @Override
    public void initViews() {
        // Without extras, url stays null and initData only shows an error toast instead of
        // playing.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            videoId = getIntent().getExtras().getString("videoId");
            videoName = getIntent().getExtras().getString("videoName");
            videoCover = getIntent().getExtras().getString("videoCover");
        }
        resources = getResources();
        // Example: a 1080px-wide screen at density 3 gives 1080 - 60 = 1020.
        screenWidth = Utils.getScreenWithAndHeight(this)[0] - Utils.dip2px(this, 20);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        setContentView(R.layout.activity_videoparster);
        lLayoutRoot = ((LinearLayout) findViewById(R.id.lLayoutRoot));
        relativeLayout = ((RelativeLayout) findViewById(R.id.rlayoutVideo));
        kMediaPlayer = ((KMediaPlayer) findViewById(R.id.kMediaPlayer));
        listView = ((ListView) findViewById(R.id.listview));
        imbtnBack = ((ImageButton) findViewById(R.id.imbutton_back));
        tvFabu = ((TextView) findViewById(R.id.tvFabu));
        rLayoutParster = ((RelativeLayout) findViewById(R.id.rLayoutParster));
        ivParster = ((ImageView) findViewById(R.id.ivParster));
        editParster = ((EditText) findViewById(R.id.editParster));
        imbtnClose = ((ImageButton) findViewById(R.id.imbtnClose));

        // Player setup must happen before initData hands it the cover, url and id.
        kMediaPlayer.setKeepScreenOn(true);
        kMediaPlayer.setActivity(this);
        kMediaPlayer.setFullScreenIsShow(false);
        kMediaPlayer.setComeBackFromShare(true);
        kMediaPlayer.setShowChongShare(false);
        kMediaPlayer.setNextVideoInfo(null);
        kMediaPlayer.runInForeground();
        kMediaPlayer.setTag("1");

        // Records the latest seek target so the upload position follows the user's seeks.
        kMediaPlayer.setOnSeekToPositionListener(new KMediaPlayer.OnSeekToPositionListener() {
            @Override
            public void onSeekTo(int playTime) {
                paseuTime = playTime;
            }
        });

        // Tapping the cover while the overlay is open only hides the keyboard; it does not close
        // the overlay.
        kMediaPlayer.setVideoCoverClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rLayoutParster.getVisibility() == View.VISIBLE) {
                    Utils.ColoseJianPan(VideoParsterActivity.this, editParster);
                }
            }
        });

        kMediaPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.ColoseJianPan(VideoParsterActivity.this, editParster);
            }
        });
        // Height is set to screenWidth so the video area is square, which the margin calculation
        // in showParsterPic relies on.
        LinearLayout.LayoutParams layoutParams1 = ((LinearLayout.LayoutParams) relativeLayout.getLayoutParams());
        layoutParams1.height = screenWidth;
        relativeLayout.setLayoutParams(layoutParams1);
    }

    @Override
    public void initData() {
        // An empty url also skips the image-list request, so the list stays empty.
        if (!TextUtils.isEmpty(url)) {
            kMediaPlayer.setVideoCover(videoCover);
            kMediaPlayer.setVideoUrl(url);
            kMediaPlayer.setVideoId(videoId);
            getVideoPicListByServer();
        } else {
            ToastAlone.showToast(this, "视频地址有误！", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void addLisenter() {
        // All four views route to onClick below, which dispatches on the view id.
        imbtnBack.setOnClickListener(this);
        tvFabu.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        imbtnClose.setOnClickListener(this);
        // Focusing the caption field pauses playback so the frame under the overlay stays still
        // while typing.
        editParster.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && kMediaPlayer.isPlaying()) {
                    kMediaPlayer.pauseShowView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imbtnClose:
                // Closing discards the caption and resumes playback, but resourceBtimap keeps the
                // last loaded image.
                cleanParster();
                break;
            case R.id.imbutton_back:
                if (editParster.getVisibility() == View.VISIBLE) {
                    editParster.clearFocus();
                    Utils.ColoseJianPan(this, editParster);
                }
                finish();
                break;
            case R.id.tvFabu:
                Utils.ColoseJianPan(VideoParsterActivity.this, editParster);
                // Login is judged from the stored "LOGIN_USER" value; null, empty or
                // whitespace-only sends the user to the login screen, and publishing resumes in
                // onActivityResult.
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userId.trim())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_CODE);
                } else {
                    submitToServer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is only created for a non-empty list, so this guard covers taps made before
        // the list has loaded.
        if (imageBeanList != null && imageBeanList.size() > 0) {
            showParsterPic(position);
        } else {
            ToastAlone.showToast(this, "贴片列表获取失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean ret = false;
        // On ACTION_DOWN outside the focused EditText the keyboard is hidden, and the touch is
        // still dispatched normally afterwards.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, e)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(e);
        } else {
            // Other actions go straight to the window and then onTouchEvent, the same path
            // Activity's own dispatch takes for them apart from the user-interaction callback it
            // makes on ACTION_DOWN.
            ret = getWindow().superDispatchTouchEvent(e) || onTouchEvent(e);
        }
        return ret;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * window-relative bounds; a null or non-EditText view gives false. Example: a field at
     * (100,500) sized 400x80 gives false for a touch at (150,520) and true for one at (50,520).
     * Points exactly on an edge count as outside because the comparisons are strict.
     */
    public boolean isShouldHideInput(View v, MotionEvent e) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (e.getX() > left && e.getX() < right && e.getY() > top && e.getY() < bottom) {

                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result is read from the stored user value rather than resultCode, and
        // publishing is retried only if a user is now stored.
        if (requestCode == LOGIN_CODE) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                submitToServer();
            }
        }
    }

    public void showParsterPic(int position) {
        // Pausing first lets getPauseTime return the frame the user is looking at when the image
        // is chosen.
        if (kMediaPlayer.isPlaying()) {
            kMediaPlayer.pauseShowView();
        }
        paseuTime = kMediaPlayer.getPauseTime();
        // The load is asynchronous: the preview and resourceBtimap are set later in
        // onResourceReady, so publishing right after a tap can still find resourceBtimap null or
        // holding the previous image.
        Glide.with(this).fromString().asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(imageBeanList.get(position).getImageName()).
                fitCenter().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                resourceBtimap = resource;
                ivParster.setImageBitmap(resource);
            }
        });
        // Margin and isEdit are only set when the overlay is hidden; choosing another image while
        // it is open just swaps the bitmap.
        if (rLayoutParster.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rLayoutParster.getLayoutParams();
            // The 300px bottom margin is kept when the video size is unknown or the video is not
            // wider than tall.
            int maginBottom = 300;
            isEdit = true;
            if (kMediaPlayer.getVideoWidth() > 0 && kMediaPlayer.getVideoHeight() > 0) {
                //视频的宽大于高度
                if (kMediaPlayer.getVideoWidth() > kMediaPlayer.getVideoHeight()) {
                    // Example: a 1920x1080 video with screenWidth 1020 gives factHeight
                    // 1080*1020/1920 = 573 in integer division, so the margin is (1020 - 573) / 3
                    // = 149.
                    int factHeight = kMediaPlayer.getVideoHeight() * screenWidth / kMediaPlayer.getVideoWidth();
                    maginBottom = (screenWidth - factHeight) / 3;
                    LogUtils.e("maginBottom--" + maginBottom);
                }
                if (kMediaPlayer.getVideoWidth() < kMediaPlayer.getVideoHeight()) {
                    int factWidth = screenWidth / kMediaPlayer.getVideoWidth() * kMediaPlayer.getVideoWidth();
                }
                if (kMediaPlayer.getVideoWidth() == kMediaPlayer.getVideoHeight()) {
                }

            }
            layoutParams.setMargins(0, 0, 0, maginBottom);
            rLayoutParster.setLayoutParams(layoutParams);
            rLayoutParster.setVisibility(View.VISIBLE);
        }
        //show jianpan

        editParster.setFocusable(true);
        // Taking focus also fires the focus listener, which pauses the player if it is still
        // playing.
        editParster.requestFocus();
        Utils.showJianPan(this, editParster);
    }


    /**
     * Resetting isEdit makes submitToServer refuse until an image is chosen again, and start()
     * resumes the playback paused while editing.
     */
    public void cleanParster() {
        isEdit = false;
        kMediaPlayer.start();
        rLayoutParster.setVisibility(View.GONE);
        editParster.setText("");
        editParster.clearFocus();
        Utils.ColoseJianPan(this, editParster);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes the player after an actual onPause, so the first resume after creation does
        // not call kMediaPlayer.onResume.
        if (isPause) {
            isPause = false;
            kMediaPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        kMediaPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released here; the bitmap reference is only dropped, not recycled.
        kMediaPlayer.onDestory();
        if (resourceBtimap != null) {
            resourceBtimap = null;
        }
    }

    /**
     * 保存图片和用户输入内容
     */
    public boolean savePicAndText(Bitmap bitmap) {
        // Returns true only when the caption was drawn and the PNG was written; every failure path
        // logs and returns false.
        boolean flag = false;
        if (bitmap != null) {
            String content = editParster.getText().toString();
            try {
                // drawTextToCenter returns a new bitmap with the caption on it; a null result or
                // an exception both count as failure.
                Bitmap textBimap = ImageUtil.drawTextToCenter(this, bitmap, content, 25, Color.WHITE);
                if (textBimap != null) {
                    // 删除旧图片
                    File file = new File(picLocalPath);
                    if (file != null) {
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //保存图片到存储卡上
                    try {
                        // 生成图片
                        File img = new File(picLocalPath);
                        // Opening the stream creates the file or truncates an existing one.
                        FileOutputStream outputStream = new FileOutputStream(img);
                        boolean isCompress;
                        try {
                            // PNG is lossless, so the quality value of 100 has no effect; closing
                            // in finally shuts the stream even when compress throws.
                            isCompress = textBimap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        if (isCompress) {
                            LogUtils.e("保存成功！");
                            flag = true;
                        } else {
                            LogUtils.e("文字图片合成失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("文字图片合成失败！");
                    }
                } else {
                    LogUtils.e("文字图片合成失败！");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtils.e("文字图片合成失败！");
            }
        } else {
            LogUtils.e("资源文件未找到！");
        }
        return flag;
    }

    /**
     * 提交给服务器后台保存
     */
    public void submitToServer() {
        // Checks run in order: overlay open, caption not blank, bitmap loaded, composition
        // written, file present. Each failure shows its own toast and stops.
        if (!isEdit) {
            ToastAlone.showToast(this, "请先编辑贴片后再发布", Toast.LENGTH_LONG);
        } else if (editParster.getText() == null) {
            ToastAlone.showToast(this, "文字不能为空", Toast.LENGTH_LONG);
        } else {

            String content = editParster.getText().toString();
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                ToastAlone.showToast(this, "文字不能为空", Toast.LENGTH_LONG);
            } else {
                if (resourceBtimap == null) {
                    ToastAlone.showToast(this, "贴片正在初始化", Toast.LENGTH_LONG);
                }else {
                    // The caption is drawn from the field's untrimmed text, while the service
                    // receives the trimmed text.
                    boolean flag = savePicAndText(resourceBtimap);
                    if (flag) {
                        File file = new File(picLocalPath);
                        if (file != null && file.exists()) {
                            // The upload itself runs in VideoPasterService; this activity only
                            // passes the id, name, position, text and image path in the intent.
                            Intent intent = new Intent(this, VideoPasterService.class);
                            intent.putExtra("videoId", videoId);
                            intent.putExtra("videoName", videoName);
                            intent.putExtra("paseuTime", paseuTime);
                            intent.putExtra("content", content.trim());
                            intent.putExtra("picLocalPath", picLocalPath);
                            startService(intent);
                            AlertDialog.Builder b = new AlertDialog.Builder(this);
                            b.setMessage("请在我的页面查看贴片状态。");
                            b.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    VideoParsterActivity.this.finish();
                                }
                            });
                            // Not cancelable, so the only way out is the confirm button, which
                            // also finishes the activity.
                            b.setCancelable(false);
                            AlertDialog dialog = b.create();
                            dialog.show();
                        } else {
                            ToastAlone.showToast(this, "贴片图片被删除！", Toast.LENGTH_LONG);
                        }
                    }else {
                        ToastAlone.showToast(this, "贴片合成失败！", Toast.LENGTH_LONG);
                    }
                }

            }
        }
    }

    public void getVideoPicListByServer() {
        // One request asks for page 1 with up to 1000 entries, so everything beyond that is never
        // fetched.
        params = new ArrayMap<>();
        params.put("page", "1");
        params.put("pageSize", "1000");
        // The dialog is dismissed in onComplete, which the callback uses on both the success and
        // the failure path.
        showProgressDialog("正在获取贴片列表,请稍后...");
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v13/service/pub/video/patch/imageList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String t) {
                LogUtils.e("result" + t);
                // The body is parsed as a list of ImageBean; a null or empty result leaves
                // imageBeanList unset, so later taps show the failure toast.
                List<ImageBean> entities = GsonUtil.jsonToList(t, ImageBean.class);
                if (entities != null && entities.size() > 0) {
                    imageBeanList = entities;
                    videoParsterAdapter = new VideoParsterAdapter(VideoParsterActivity.this, imageBeanList);
                    listView.setAdapter(videoParsterAdapter);
                } else {
                    ToastAlone.showToast(VideoParsterActivity.this, "获取视频贴片列表失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(String t) {
                // Shows the failure text through the base activity's error display.
                VideoParsterActivity.this.showErrMess(t);
            }

            @Override
            public void onComplete() {
                VideoParsterActivity.this.canleProgressDialog();
            }
        });
    }

    /**
     * One entry in the server's image list; imageName is passed to Glide as the load source.
     */
    public static class ImageBean {
        private int id;
        private String imageName;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * JSON shape pairing a video patch record with share data of the type used by
     * UploadWinnerVideoBean.
     */
    public static class UploadBean {

        private VideoPatchBean videoPatch;
        private UploadWinnerVideoBean.ResultEntity.ShareEntity share;

        public VideoPatchBean getVideoPatch() {
            return videoPatch;
        }

        public void setVideoPatch(VideoPatchBean videoPatch) {
            this.videoPatch = videoPatch;
        }

        public UploadWinnerVideoBean.ResultEntity.ShareEntity getShare() {
            return share;
        }

        public void setShare(UploadWinnerVideoBean.ResultEntity.ShareEntity share) {
            this.share = share;
        }

        /**
         * Mirrors a patch record field by field, including the original video's id, name and owner
         * id, plus the url, image name, user id, isDel, auditStatus and createTime.
         */
        public static class VideoPatchBean {

            private int id;
            private int originalVideoId;
            private String originalVideoName;
            private int originalVideoUserId;
            private String url;
            private String imageName;
            private int userId;
            private int isDel;
            private int auditStatus;
            private long createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOriginalVideoId() {
                return originalVideoId;
            }

            public void setOriginalVideoId(int originalVideoId) {
                this.originalVideoId = originalVideoId;
            }

            public String getOriginalVideoName() {
                return originalVideoName;
            }

            public void setOriginalVideoName(String originalVideoName) {
                this.originalVideoName = originalVideoName;
            }

            public int getOriginalVideoUserId() {
                return originalVideoUserId;
            }

            public void setOriginalVideoUserId(int originalVideoUserId) {
                this.originalVideoUserId = originalVideoUserId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImageName() {
                return imageName;
            }

            public void setImageName(String imageName) {
                this.imageName = imageName;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getIsDel() {
                return isDel;
            }

            public void setIsDel(int isDel) {
                this.isDel = isDel;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
