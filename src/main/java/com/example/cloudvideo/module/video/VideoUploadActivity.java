/*
 * Prepares a recorded video for upload. It pulls ten preview frames from the file on a worker
 * thread and lets the user pick one as the cover JPEG. It also loads selectable tags from the
 * server and caps the length of the name and description. On the upload button the name, then a
 * non-empty description, go one at a time through the presenter's character check, and
 * uploadVideoToServer runs only after both pass. That method either posts the file, the cover and
 * encrypted JSON parameters directly, or hands a bundle of paths to VideoUpLoaderService; the
 * cover file at imagePath and selectTagMap are the state shared between picking and uploading.
 */
package com.example.cloudvideo.module.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoTagBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.TongBuFenXiangDB;
import com.example.cloudvideo.module.banner.view.activity.SignupResultActivity;
import com.example.cloudvideo.module.live.iview.BaseRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.DeviceUtils;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.taglayout.TagBaseAdapter;
import com.example.cloudvideo.view.taglayout.TagCloudLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.wuwang.aavt.examples.utils.CommonUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the ViewSwitcher factory, the tag-cloud click listener and the BaseRoomView through
 * which RoomPresenter reports character-check results back to this screen.
 */
public class VideoUploadActivity extends BaseActivity implements ViewSwitcher.ViewFactory, TagCloudLayout.TagItemClickListener,BaseRoomView{

    private ImageButton backButton;

    /**
     * gkTextView is the upload button: it is disabled at the start of each attempt, and the
     * failure and response paths turn it back on.
     */
    private TextView quxiaoTextView, gkTextView, tv_videoname_limit_num, tv_describe_limit_num;

    private ImageView imageSitcher;

    private EditText videoNameEdit, videoDescriptEdit;

    private LinearLayout selectPhotoLayout;

    /**
     * Written by the frame-extraction thread and sent once to handler when that thread ends; it
     * carries one of the three codes below.
     */
    private Message message;

    /**
     * VIDEO_ERR covers a path to a missing file or any exception while extracting, VIDEO_NOT_FOUND
     * a null or blank path, VIDEO_SUCCESS a filled frame map.
     */
    private static final int VIDEO_ERR = 0x01;

    private static final int VIDEO_NOT_FOUND = 0x02;

    private static final int VIDEO_SUCCESS = 0x03;

    /**
     * The one cover file location: each thumbnail pick overwrites it, the direct upload sends it
     * as the "img" part, the service path receives its path, and fangQiVideo deletes it.
     */
    private final String imagePath = Contants.PicCachePath + "video.jpeg";

    private Resources resources;

    private HttpUtils httpUtils;

    private String videoPath;

    private String videoName;

    private String userId;

    /**
     * Duration as a decimal string; initViews seeds it from the "duration" extra and screenVideo
     * replaces it with whole seconds read from the file's metadata.
     */
    private String videoTime;

    /**
     * Seeded from the launch extras and overwritten by screenVideo from the file's metadata.
     */
    private int videoHeight;

    private int videoWidth;

    private int firstState;

    private LinearLayout.LayoutParams imageShowParams;

    private int imageWidth;

    private int imageHeight;

    private List<String> listTag;

    private TagCloudLayout tagLayout;

    private List<TongBuFenXiangDB> listTongBuFenXiangDBs;

    private Bitmap imageBitmap;
    private Bitmap selectBitmap;

    private MediaMetadataRetriever retriever;

    /**
     * Frames extracted by screenVideo under keys 0 to 9; filled on the worker thread, then read on
     * the main thread by handler and by thumbnail clicks.
     */
    private Map<Integer, Bitmap> listBitmaps;

    /**
     * Last tag list returned by the server; selectTagMap keys are indexes into its result list, so
     * getTagString needs it to be loaded.
     */
    private VideoTagBean videoTagBean;

    private RequestParams requestParams;

    private TagBaseAdapter tagBaseAdapter;

    private boolean isLeiZhu;
    //点亮
    private boolean[] shareState;
    //社区数字
    private char[] shareid;

    private static TongBuFenXiangDB tongBuFenXiangDB;

    private ArrayList<Bitmap> thumbArrayList = new ArrayList<Bitmap>();

    //请求类型 1：视频上传  2：比赛上传 3T台秀视频上传 6活动二期上传
    private int requestType = 1;

    /**
     * -1 means no competition; filled from the "topicId" extra for request types 2 and 3, then
     * sent to the service under both competitionId and topicId.
     */
    private int competitionId = -1;

    private UploadWinnerVideoBean uploadWinnerVideoBean;

    /**
     * Stays -1 unless requestType is 6, when it comes from the "bannerId" extra.
     */
    private int bannerId = -1;

    /**
     * -1 when the extra is absent; forwarded unchanged, as a string parameter on the direct path
     * or as a bundle int on the service path.
     */
    private int videoDirection = -1;

    /**
     * Extra key/value pairs read only for request type 6; when present they send type 6 down the
     * direct-upload path and are merged last into its parameters.
     */
    private HashMap<String, String> recordMaps;
    private RecyclerView rv_thumbnail;
    /**
     * Image paths from the "videoThumbnail" extra; only setVideoThumbnail reads them.
     */
    private ArrayList<String> videoThumbnail;
    /**
     * Read only for request type 3 and passed to the service bundle.
     */
    private int viewId = -1;

    //是否是T台秀上传视频
    private int taskVideo = -1;

    /**
     * Positions of the selected tags; an entry exists only while its tag is selected, and its
     * value is always true.
     */
    private Map<Integer, Boolean> selectTagMap;

    private RoomPresenter roomPresenter;
    /**
     * Progress flags for the two-stage character check: isVideoNameCheck turns true once the name
     * passes, isVideoDescribeCheck once the description passes or is empty; characterCheckSuccess
     * clears both before uploading.
     */
    private boolean isVideoNameCheck;
    private boolean isVideoDescribeCheck;

    @Override
    public void initViews() {
        //屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.getInstance().clearRecordActivity();

        if (getIntent().getExtras() != null) {
            videoPath = getIntent().getExtras().getString("videoPath");
            requestType = getIntent().getExtras().getInt("requestType", 1);
            videoThumbnail = getIntent().getExtras().getStringArrayList("videoThumbnail");
            videoTime = getIntent().getExtras().getInt("duration", 0) + "";

            videoHeight = getIntent().getExtras().getInt("videoHeight", 0);
            videoWidth = getIntent().getExtras().getInt("videoWidth", 0);
            LogUtils.e("videoTime--" + videoTime);
            isLeiZhu = getIntent().getExtras().getBoolean("isLeiZhu", false);
            //视频方向
            videoDirection = getIntent().getExtras().getInt("videoDirection", -1);
            // Competition uploads carry their topic ID as competitionId.
            if (2 == requestType) {
                competitionId = getIntent().getExtras().getInt("topicId", -1);
            }

            //T台秀视频上传
            if (requestType == 3) {
                // The T-stage show path also takes its topic ID into competitionId, together with
                // viewId and taskVideo.
                viewId = getIntent().getExtras().getInt("viewId", -1);
                competitionId = getIntent().getExtras().getInt("topicId", -1);

                // Passed only to the service bundle.
                taskVideo = getIntent().getExtras().getInt("taskVideo", -1);
            }

            if (6 == requestType) {
                bannerId = getIntent().getExtras().getInt("bannerId", -1);
                try {
                    // The serializable extra is cast without a check; any failure is only printed,
                    // which leaves recordMaps null, so a type 6 upload then goes to the service
                    // path.
                    recordMaps = (HashMap<String, String>) getIntent().getExtras().getSerializable("recordMaps");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        resources = getResources();
        setContentView(R.layout.activity_video_success2);
        Point point = new Point();
        // The display width is kept in mScreenWidth; getWidthAndHeight later sizes the cover
        // preview square from it.
        getWindowManager().getDefaultDisplay().getSize(point);
        mScreenWidth = point.x;
        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        quxiaoTextView = (TextView) findViewById(R.id.textView_quxiao);

        selectPhotoLayout = (LinearLayout) findViewById(R.id.linearlayout_select);
        imageSitcher = (ImageView) findViewById(R.id.imageSwitcher);
        tagLayout = (TagCloudLayout) findViewById(R.id.tagCloudLayout);
        videoNameEdit = (EditText) findViewById(R.id.edit_video_name);
        videoDescriptEdit = (EditText) findViewById(R.id.edit_video_descript);

        gkTextView = (TextView) findViewById(R.id.textView_upload_gk);

        tv_videoname_limit_num = (TextView) findViewById(R.id.tv_videoname_limit_num);
        tv_describe_limit_num = (TextView) findViewById(R.id.tv_describe_limit_num);

        rv_thumbnail = (RecyclerView) findViewById(R.id.rv_thumbnail);
        //布局管理器
        rv_thumbnail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initData() {
        // The presenter is handed this activity as its view so it can call characterCheckSuccess
        // or characterCheckFailure; it must exist before the first upload click.
        roomPresenter=new RoomPresenter(this,this);
        // Four '0' characters passed through unchanged in the service bundle under "shareid".
        shareid = new char[]{
                '0', '0', '0', '0'
        };
        //点亮
        shareState = new boolean[]{
                false, false, false, false
        };
        //遍历出点亮的标签
        selectTagMap = new ArrayMap<Integer, Boolean>();

        //截取视频封面
        screenVideo();

             /*
         *  获取视频标签
         */
        getTagByServer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void addLisenter() {

        gkTextView.setOnClickListener(this);
        tagLayout.setItemClickListener(this);
        backButton.setOnClickListener(this);
        quxiaoTextView.setOnClickListener(this);
        videoNameEdit.addTextChangedListener(videoNameWatcher);
        videoDescriptEdit.addTextChangedListener(videoDescriptWatcher);
    }

    @Override
    public void onClick(View v) {

        if (v == gkTextView) {

            // Disabled first so that repeated taps cannot start overlapping checks; every early
            // return below turns it back on.
            gkTextView.setEnabled(false);
            //数据统计
            MobclickAgent.onEvent(this, "upload_video");

            NetWorkUtil.getInitialize().getLogEvent(this, "upload_video");
            // A missing or blank stored LOGIN_USER id sends the user to LoginActivity instead of
            // starting the check.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (null == userId || TextUtils.isEmpty(userId.trim())) {
                gkTextView.setEnabled(true);
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }

            if (videoNameEdit.getText() == null) {
                ToastAlone.showToast(this, "请输入视频名称", Toast.LENGTH_LONG);
                gkTextView.setEnabled(true);
                return;
            }
            // The name must contain non-whitespace; the untrimmed text is kept, and it is trimmed
            // only when placed into the direct-upload parameters.
            videoName = videoNameEdit.getText().toString();
            if (null == videoName || TextUtils.isEmpty(videoName.trim())) {
                ToastAlone.showToast(this, "请输入视频名称", Toast.LENGTH_LONG);
                gkTextView.setEnabled(true);
                return;
            }
            // Clearing the flag makes the next characterCheckSuccess treat its result as the name
            // check, which restarts the two-stage sequence.
            isVideoNameCheck=false;
            characterCheck(videoName);
        }

        // Both back and cancel ask for confirmation before anything is deleted.
        if (v == backButton) {
            fangQiVideo();
        }
        if (v == quxiaoTextView) {
            fangQiVideo();
        }
    }

    @Override
    public void itemClick(boolean isSelect, int position) {
        if (isSelect){
            selectTagMap.put(position,isSelect);
        }else if (selectTagMap.containsKey(position)){
            selectTagMap.remove(position);
        }
        tagBaseAdapter.setSelect(isSelect, position);
    }

    /**
     * Builds the same picker from image paths instead of extracted frames. The preview is a square
     * half the screen width, and thumbnails are width/6 square, without the 100-pixel floor in
     * getWidthAndHeight; on a 1080-pixel screen that gives a 540 preview and 180 thumbnails. Each
     * thumbnail's tag stores its index so a click shows that path, and an exception, including a
     * null list, is printed and stops adding thumbnails.
     */
    public void setVideoThumbnail() {
        int[] widthHeight = Utils.getScreenWithAndHeight(this);

        int width = widthHeight[0];
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(width / 2, width / 2);
        layout_params.gravity = Gravity.CENTER_HORIZONTAL;
        layout_params.setMargins(0, 0, 0, 10);
        imageSitcher.setLayoutParams(layout_params);

        imageWidth = width / 6;
        imageHeight = width / 6;
        imageShowParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        try {
            for (int i = 0; i < videoThumbnail.size(); i++) {
                if (i == 0) {
                    Uri uri = Uri.fromFile(new File(videoThumbnail.get(0)));
                    imageSitcher.setImageURI(uri);
                    saveSelectImage(videoThumbnail.get(0));
                }

                ImageView imageview = new ImageView(this);
                imageview.setLayoutParams(imageShowParams);
                imageview.setPadding(0, 0, 1, 0);
                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Uri mUri = Uri.fromFile(new File(videoThumbnail.get(i)));
                imageview.setImageURI(mUri);
                imageview.setTag(i);
                imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = Integer.valueOf(v.getTag().toString());

                        Uri uri = Uri.fromFile(new File(videoThumbnail.get(position)));
                        imageSitcher.setImageURI(uri);
                        saveSelectImage(videoThumbnail.get(position));
                    }
                });

                selectPhotoLayout.addView(imageview);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then on a new thread opens the file through a FileDescriptor, reads
     * its size and duration metadata and grabs ten frames. The outcome goes to handler as one
     * message, and handler dismisses the dialog; the retriever and stream are released in finally
     * whatever happens.
     */
    public void screenVideo() {

        progressDialog = ProgressDialog.show(this, "稍后", "正在获取视频信息,请稍后...");
        progressDialog.show();
        new Thread() {

            public void run() {

                super.run();

                FileInputStream fis = null;
                try {

                    if (videoPath != null && !TextUtils.isEmpty(videoPath.trim())) {

                        File file = new File(videoPath);

                        if (file.exists()) {
                            retriever = new MediaMetadataRetriever();
                            fis = new FileInputStream(file);
                            FileDescriptor fd = fis.getFD();
                            retriever.setDataSource(fd);
                            String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                            // Integer.valueOf throws when a metadata value is missing, which lands
                            // in the catch below and reports VIDEO_ERR.
                            VideoUploadActivity.this.videoHeight = Integer.valueOf(videoHeight);
                            VideoUploadActivity.this.videoWidth = Integer.valueOf(videoWidth);
                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Duration metadata is in milliseconds, and the integer division drops
                            // the fraction; for example 15800 ms becomes "15".
                            int time = Integer.valueOf(duration) / 1000;

                            videoTime = time + "";

                            // The duration is split into 11 parts and i runs from 1 to 10, so the
                            // very start and end are skipped; for 22000 ms the interval is 2000
                            // and frames come from 2 s, 4 s and so on up to 20 s. Multiplying by
                            // 1000 turns milliseconds into the microseconds getFrameAtTime
                            // expects, and OPTION_CLOSEST_SYNC takes the nearest sync frame.
                            long interval = Long.valueOf(duration) / 11;
                            listBitmaps = new ArrayMap<Integer, Bitmap>();

                            for (int i = 1; i < 11; i++) {
                                imageBitmap = retriever.getFrameAtTime((interval * i) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                                // Keys are shifted to 0 through 9 so that handler and the
                                // thumbnail tags can index from zero.
                                listBitmaps.put(i - 1, Utils.comp(imageBitmap));
                            }

                            if ((listBitmaps != null) && (listBitmaps.size() > 0)) {
                                message = handler.obtainMessage(VIDEO_SUCCESS);
                            } else {
                                message = handler.obtainMessage(VIDEO_ERR);
                            }

                        } else {

                            message = handler.obtainMessage(VIDEO_ERR);
                        }

                    } else {

                        message = handler.obtainMessage(VIDEO_NOT_FOUND);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = handler.obtainMessage(VIDEO_ERR);
                } finally {
                    try {
                        if (retriever != null) {
                            retriever.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.gc();
                }

                // Sent after the finally block, so the retriever is released before the main
                // thread builds thumbnails from the frames.
                handler.sendMessage(message);
            }

        }.start();
    }

    /**
     * Created in a field initializer on the activity's thread, so its callback runs on the main
     * thread. On VIDEO_SUCCESS it sizes the views and adds one thumbnail per frame, showing frame
     * 0 and writing it as the cover; a thumbnail click reads its index from the view tag and
     * rewrites the cover with that frame. Errors go to showErrDialog.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {

            progressDialog.dismiss();

            switch (msg.what) {
                case VIDEO_ERR:
                    showErrDialog("视频加载出错!");
                    break;

                case VIDEO_NOT_FOUND:
                    showErrDialog("视频不存在!");
                    break;

                case VIDEO_SUCCESS:
                    getWidthAndHeight();
                    imageShowParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

                    // Indexing by position relies on screenVideo storing the keys as 0 to size-1.
                    for (int i = 0; i < listBitmaps.size(); i++) {
                        imageBitmap = listBitmaps.get(i);
                        if (i == 0) {
                            selectBitmap = imageBitmap;
                            imageSitcher.setImageDrawable(new BitmapDrawable(resources, imageBitmap));
                            saveSelectImage(selectBitmap);
                        }

                        ImageView imageview = new ImageView(VideoUploadActivity.this);
                        imageview.setLayoutParams(imageShowParams);
                        //将ImageVeiw之间的间距设为1：
                        imageview.setPadding(0, 0, 1, 0);
                        //将ImageView设置为缩放型(CENTER_CROP)：
                        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        imageview.setImageBitmap(imageBitmap);
                        imageview.setTag(i);
                        imageview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int position = Integer.valueOf(v.getTag().toString());
                                selectBitmap = listBitmaps.get(position);
                                imageSitcher.setImageDrawable(new BitmapDrawable(resources, selectBitmap));
                                saveSelectImage(selectBitmap);
                            }
                        });
                        selectPhotoLayout.addView(imageview);
                    }

                    if (selectBitmap != null) {
                        saveSelectImage(selectBitmap);
                    }
                    break;
                default:

                    break;
            }

            return false;
        }
    });

    /**
     * The preview square uses mScreenWidth/2, and thumbnails are width/6 wide with a height of at
     * least 100. A 720-pixel screen gives 120×120 thumbnails; a 540-pixel screen gives 90 wide by
     * 100 tall.
     */
    public void getWidthAndHeight() {
        int[] widthHeight = Utils.getScreenWithAndHeight(this);

        int width = widthHeight[0];
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(mScreenWidth / 2, mScreenWidth / 2);
        layout_params.gravity = Gravity.CENTER_HORIZONTAL;
        layout_params.setMargins(0, 0, 0, 10);
        imageSitcher.setLayoutParams(layout_params);

        imageWidth = width / 6;
        imageHeight = width / 6;
        if (imageHeight < 100) {
            imageHeight = 100;
        }
    }

    private int mScreenWidth;

    /**
     * Replaces the cover file with the bitmap as a quality-100 JPEG. A failure is only printed,
     * and uploadVideoToServer later refuses to proceed if no cover file exists.
     */
    public void saveSelectImage(Bitmap bitmap) {

        try {

            File oldImgFile = new File(imagePath);

            if (oldImgFile.exists()) {
                oldImgFile.delete();
            }

            File imgFile = new File(imagePath);
            FileOutputStream fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveSelectImage(String imagePath) {

        Bitmap bitmap = null;

        try {
            if (bitmap == null) {
                return;
            }
            File oldImgFile = new File(this.imagePath);

            if (oldImgFile.exists()) {
                oldImgFile.delete();
            }

            File imgFile = new File(this.imagePath);
            FileOutputStream fos = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public View makeView() {

        ImageView view = new ImageView(this);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return view;
    }

    /**
     * 弃播并刪除视频文件
     */

    public void fangQiVideo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("是否放弃上传该段视频");

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                videoPath = null;

                if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                    try {

                        File imgFile = new File(imagePath);

                        if (imgFile != null && imgFile.exists()) {
                            imgFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                finish();
            }
        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /*********************** 请求服务器数据开始 ***************************/

    /**
     * 视频标签获取数据
     */
    public String getTagString() {

        StringBuilder builder = new StringBuilder();

        if (selectTagMap != null && selectTagMap.size() > 0) {
            Iterator keys = selectTagMap.keySet().iterator();
            List<VideoTagBean.TagInfo> list = videoTagBean.getResult();
            int position = 0;
            while (keys.hasNext()) {
                position++;
                Integer key = (Integer) keys.next();
                if (position == selectTagMap.size()) {
                    builder.append(list.get(key).getId() + "");
                } else {
                    builder.append(list.get(key).getId() + ",");
                }
            }
        }

        return builder.toString();
    }

    /**
     * 获取视频标签数据
     */
    public void getTagByServer() {

        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {

            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.cloudvideo.example/twitter/v13/service/pub/videoLable/list", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {

                    ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {

                    if (arg0 != null) {
                        String json = arg0.result;

                        LogUtils.e("json-->" + json);

                        if (null != json && !TextUtils.isEmpty(json.trim())) {

                            try {
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                Type type = new TypeToken<VideoTagBean>() {
                                }.getType();

                                videoTagBean = gson.fromJson(json, VideoTagBean.class);

                                if (videoTagBean != null) {

                                    if (videoTagBean.getCode() != null && "0".equals(videoTagBean.getCode().trim())) {

                                        if (videoTagBean.getResult() != null && videoTagBean.getResult().size() > 0) {

                                            listTag = new ArrayList<String>();

                                            for (int i = 0; i < videoTagBean.getResult().size(); i++) {

                                                listTag.add(videoTagBean.getResult().get(i).getName());
                                            }

                                            if (listTag != null && listTag.size() > 0) {

                                                tagLayout.setDataSize(listTag.size());
                                                // The adapter is created only here, so itemClick,
                                                // and with it getTagString's use of videoTagBean,
                                                // can happen only after tags have loaded.
                                                tagBaseAdapter = new TagBaseAdapter(VideoUploadActivity.this, listTag);
                                                tagLayout.setAdapter(tagBaseAdapter, true);
                                            }
                                        } else {

                                            ToastAlone.showToast(VideoUploadActivity.this, "暂无视频标签信息", Toast.LENGTH_LONG);
                                        }

                                    } else if (videoTagBean.getMsg() != null && !TextUtils.isEmpty(videoTagBean.getMsg().trim())) {

                                        ToastAlone.showToast(VideoUploadActivity.this, videoTagBean.getMsg(), Toast.LENGTH_LONG);
                                    } else {

                                        ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", Toast.LENGTH_LONG);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastAlone.showToast(VideoUploadActivity.this, "视频标签请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "视频标签请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * 视频上传到服务器，或交给后台服务上传
     */
    public void uploadVideoToServer() {

        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            gkTextView.setEnabled(true);
            return;
        }

        if (imagePath == null) {

            ToastAlone.showToast(this, "视频封面失败，请重新选择", Toast.LENGTH_LONG);
            gkTextView.setEnabled(true);
            return;
        }

        File imgBodyFile = new File(imagePath);

        if (imgBodyFile == null || !imgBodyFile.exists() || !imgBodyFile.isFile()) {

            ToastAlone.showToast(this, "视频封面失败，请重新选择", Toast.LENGTH_LONG);
            gkTextView.setEnabled(true);
            return;
        }

        if (videoPath == null) {

            ToastAlone.showToast(this, "视频出现异常", Toast.LENGTH_LONG);
            gkTextView.setEnabled(true);
            return;
        }
        File videoBodyFile = new File(videoPath);
        if (videoBodyFile == null || !videoBodyFile.exists() || !videoBodyFile.isFile()) {
            ToastAlone.showToast(this, "视频出现异常", Toast.LENGTH_LONG);
            gkTextView.setEnabled(true);
            return;
        }

        // && binds tighter than ||, so this reads (type 6 with recordMaps) or isLeiZhu; every
        // other case goes to the service branch below.
        if (6 == requestType && recordMaps != null || isLeiZhu) {
            Map<String, String> params = new HashMap<String, String>();

            params.put("platform", "android");

            params.put("deviceModel", DeviceUtils.getManufacturer());
            params.put("deviceVersion", DeviceUtils.getDeviceModel());

            if (Contants.NETWORK_GPRS == Utils.getNetWorkStatus(this)) {
                params.put("network", "2G/3G/4G");
            } else if (Contants.NETWORK_WIFI == Utils.getNetWorkStatus(this)) {
                params.put("network", "WIFI");
            }

            if (DeviceUtils.getSimOperatorInfo(this) != null) {
                params.put("isp", DeviceUtils.getSimOperatorInfo(this));
            }
            if (CloudVideoApplication.lontitude != null) {
                params.put("longitude", CloudVideoApplication.lontitude);
            }

            if (CloudVideoApplication.latitude != null) {
                params.put("latitude", CloudVideoApplication.latitude);
            }

            if (CloudVideoApplication.address != null) {
                params.put("location", CloudVideoApplication.address);
            }
            params.put("appversion", Utils.getSofftVersion(this));
            // Multipart body in UTF-8: a "file" part for the video, an "img" part for the cover
            // and a "data" field added below; the plain parameters travel only inside that field.
            requestParams = new RequestParams("UTF-8");
            // videoName is non-null here because onClick set it before the character check began.
            params.put("name", videoName.trim());
            params.put("secret", String.valueOf(0));

            if (videoDescriptEdit.getText() != null && !TextUtils.isEmpty(videoDescriptEdit.getText().toString())) {
                params.put("descript", videoDescriptEdit.getText().toString());
            }
            File uploadVideoFile = new File(videoPath);
            requestParams.addBodyParameter("file", uploadVideoFile);

            params.put("duration", videoTime);
            params.put("videoDirection", videoDirection + "");
            File uploadImgFile = new File(imagePath);
            requestParams.addBodyParameter("img", uploadImgFile);
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (null != userId && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            if (!isLeiZhu) {

            }

            if (requestType == 2) {
                params.put("competitionId", competitionId + "");
            }
            if (6 == requestType) {
                params.put("bannerId", bannerId + "");
            }

            // "labelIds" is always present, and is empty when no tag is selected.
            if (selectTagMap != null && selectTagMap.size() > 0) {
                params.put("labelIds", getTagString());
            } else {
                params.put("labelIds", "");
            }

            // Merged last, so entries in recordMaps override any earlier key of the same name.
            if (recordMaps != null) {
                params.putAll(recordMaps);
            }

            // Posted through handler so the progress dialog appears from the main thread's message
            // queue.
            Runnable uiPost = new Runnable() {

                @Override
                public void run() {

                    showProgressDialog("正在上传视频,请稍后...");
                }
            };
            handler.post(uiPost);
            try {

                //接口参数加密后放在data中
                GsonBuilder gsonBuilder = new GsonBuilder();

                Gson gson = gsonBuilder.serializeNulls().create();

                // The parameter map becomes JSON with nulls kept, then passes through
                // AesUtil.encrypt into the single "data" body field.
                String data = gson.toJson(params);

                requestParams.addBodyParameter("data", AesUtil.encrypt("AES_KEY_16_BYTES", "AES_KEY_16_BYTES", data));
                // 10 * 60 * 1000 = 600000 ms, a ten-minute timeout for sending a whole video file.
                httpUtils = new HttpUtils(10 * 60 * 1000);

                httpUtils.configCurrentHttpCacheExpiry(10);
                String loadServer_url = null;
                // isLeiZhu picks the winner-video endpoint; a type 6 upload without isLeiZhu uses
                // the ordinary add endpoint.
                if (isLeiZhu) {
                    loadServer_url = "https://api.cloudvideo.example/twitter/v13/service/user/redpacket/uploadWinnerVideo";
                } else {
                    loadServer_url = "https://api.cloudvideo.example/twitter/v13/service/user/video/add";
                }

                LogUtils.e("data" + data + "url" + loadServer_url);
                httpUtils.send(HttpRequest.HttpMethod.POST, loadServer_url, requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        progressDialog.cancel();
                        Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                        gkTextView.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        // Any response ends the attempt, so the dialog closes and the button works
                        // again before parsing.
                        progressDialog.cancel();
                        gkTextView.setEnabled(true);

                        if (arg0 != null) {
                            String json = arg0.result;

                            LogUtils.e("json-->" + json);

                            if (null != json && !TextUtils.isEmpty(json.trim())) {

                                UploadWinnerVideoBean.ResultEntity resultEntity = null;
                                try {
                                    String code = null;
                                    String msg = null;
                                    String result = null;

                                    // Winner responses are parsed by JsonBeanUtil, with result
                                    // decoded into ResultEntity for the share data; others are
                                    // read with optString, which yields "" for a missing key, so a
                                    // missing code falls to the msg branch or the generic toast.
                                    if (isLeiZhu) {

                                        JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);

                                        if (jsonBean == null) {

                                            ToastAlone.showToast(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG);
                                            return;
                                        }

                                        code = jsonBean.getCode();
                                        msg = jsonBean.getMsg();
                                        result = jsonBean.getResult();
                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                        Type type = new TypeToken<UploadWinnerVideoBean.ResultEntity>() {
                                        }.getType();
                                        resultEntity = gson.fromJson(result, type);
                                    } else {

                                        JSONObject jsonObject = new JSONObject(json);

                                        code = jsonObject.optString("code");
                                        msg = jsonObject.optString("msg");
                                        result = jsonObject.optString("result");
                                    }

                                    if (null != code && "0".equals(code.trim())) {
                                        ToastAlone.showToast(VideoUploadActivity.this, "视频上传成功", Toast.LENGTH_LONG);

                                        // A winner upload sets result status 2 and stays open for
                                        // the share popup, which sets status 3 on a share; if
                                        // resultEntity is null the screen simply stays open. Other
                                        // uploads finish with RESULT_OK.
                                        if (isLeiZhu) {
                                            setResult(RESULT_OK, new Intent().putExtra("status", 2));

                                            if (resultEntity != null) {
                                                sharePopupWindow(resultEntity.getShare(), isLeiZhu);
                                            }
                                        } else {
                                            setResult(RESULT_OK, new Intent());
                                            VideoUploadActivity.this.finish();
                                        }
                                    } else if (null != msg && !TextUtils.isEmpty(msg.trim())) {
                                        ToastAlone.showToast(VideoUploadActivity.this, msg, Toast.LENGTH_LONG);
                                    } else {
                                        ToastAlone.showToast(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                gkTextView.setEnabled(true);
                ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
            }
        } else {
            // The service receives paths, not files, including the shared cover path, so the cover
            // JPEG must stay in place after this activity finishes.
            Intent intent = new Intent(this, VideoUpLoaderService.class);
            Bundle bundle = new Bundle();
            bundle.putString("videoName", videoName);
            bundle.putString("videoPath", videoPath);
            bundle.putString("videoPicPath", imagePath);
            bundle.putString("videoTag", getTagString());
            bundle.putString("videoTime", videoTime);

            if (requestType == 3) {
                // "videoType" is set to 4 only for T-stage show uploads and is absent otherwise.
                bundle.putInt("videoType", 4);
            }

            bundle.putBoolean("isLeiZhu", isLeiZhu);
            bundle.putInt("bannerId", bannerId);
            bundle.putInt("viewId", viewId);
            bundle.putInt("competitionId", competitionId);
            // The same competitionId value is sent under both keys.
            bundle.putInt("topicId", competitionId);
            bundle.putInt("taskVideo", taskVideo);
            bundle.putInt("videoDirection", videoDirection);
            bundle.putCharArray("shareid", shareid);
            if (videoDescriptEdit.getText() != null && !TextUtils.isEmpty(videoDescriptEdit.getText().toString())) {
                bundle.putString("descript", videoDescriptEdit.getText().toString());
            }
            if (recordMaps != null) {
                bundle.putSerializable("recordMaps", recordMaps);
            }

            intent.putExtras(bundle);
            startService(intent);
            // The stored "VIDEO_IS_UPLOAD" value of "1" is written after the service has started.
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "1");

            if (null == recordMaps) {

                ToastAlone.showToast(this, "视频正在上传,可在我的模块中查看进度", Toast.LENGTH_LONG);
                finish();
            } else {
                Intent signupIntent = new Intent(this, SignupResultActivity.class);
                signupIntent.putExtra("requestType", 1);
                signupIntent.putExtra("bannerId", bannerId);
                startActivity(signupIntent);
                finish();
            }
        }
    }

    /**
     * Sends one text to the presenter, and the verdict comes back through characterCheckSuccess or
     * characterCheckFailure. With no network it turns the button back on and stops, leaving the
     * stage flags as they are.
     */
    private void characterCheck(String content) {
        if (Utils.getNetWorkStatus(this) == Contants.NETWORK_NONE) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            gkTextView.setEnabled(true);
            return;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("content",content);
            roomPresenter.characterCheck(params);
        }
    }

    /*********************** 请求服务器数据结束 ***************************/

    private TextWatcher videoNameWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private CharSequence temp;
        // Maximum name length; the counter shows "length/20".
        private final int charMaxNum = 20;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The counter changes colour once 5 or fewer characters remain; for example, 16
            // characters leaves 4 and switches to the highlight colour.
            int charLength = charMaxNum - temp.length();

            if (charLength <= 5) {
                tv_videoname_limit_num.setTextColor(VideoUploadActivity.this.getResources().getColor(R.color.color_f4aaae));
            } else {
                tv_videoname_limit_num.setTextColor(VideoUploadActivity.this.getResources().getColor(R.color.color_a9a9a9));
            }

            tv_videoname_limit_num.setText(String.valueOf(temp.length()) + "/" + charMaxNum);
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = videoNameEdit.getSelectionStart();
            editEnd = videoNameEdit.getSelectionEnd();
            // Over the limit, it removes the one character before the cursor and restores text and
            // cursor; for example, typing a 21st character at the end with the cursor at 21
            // removes [20,21) and leaves the cursor at 20. These edits re-enter the watcher, which
            // then finds the text within the limit.
            if (temp.length() > charMaxNum) {
                ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                videoNameEdit.setText(s);
                videoNameEdit.setSelection(tempSelection);
            }
        }
    };

    private TextWatcher videoDescriptWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private CharSequence temp;
        // Maximum description length; the counter shows "length/60".
        private final int charMaxNum = 60;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Same colour rule as the name counter: 55 characters leaves 5 and switches to the
            // highlight colour.
            int charLength = charMaxNum - temp.length();

            if (charLength <= 5) {
                tv_describe_limit_num.setTextColor(VideoUploadActivity.this.getResources().getColor(R.color.color_f4aaae));
            } else {
                tv_describe_limit_num.setTextColor(VideoUploadActivity.this.getResources().getColor(R.color.color_a9a9a9));
            }

            tv_describe_limit_num.setText(String.valueOf(temp.length()) + "/" + charMaxNum);
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = videoDescriptEdit.getSelectionStart();
            editEnd = videoDescriptEdit.getSelectionEnd();
            // Same trimming as the name watcher: it removes the character just before the cursor
            // and puts the cursor back one place.
            if (temp.length() > charMaxNum) {
                ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                videoDescriptEdit.setText(s);
                videoDescriptEdit.setSelection(tempSelection);
            }
        }
    };

    /**
     * Turns the button back on and shows a notice whose character at index 11, the full-width
     * opening parenthesis, is drawn as the my_checked icon on the baseline.
     */
    public void showUploadAlertDialog() {

        gkTextView.setEnabled(true);

        String message = "视频正在上传，您可在 （我的模块里查看视频上传进度！";

        SpannableStringBuilder ssb = new SpannableStringBuilder(message);

        Drawable d = getResources().getDrawable(R.drawable.my_checked);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        ssb.setSpan(span, 11, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(ssb)

                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                }).create();
        // Outside touches and back are both blocked, so the only way out is the confirm button,
        // which finishes the activity.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        alertDialog.setOnDismissListener(this);

        alertDialog.show();
    }


    /**
     * 分享弹出框
     */
    private void sharePopupWindow(final UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity, final boolean isLeiZhu) {

        // Shows share data at the bottom of the root view. A successful share replaces the
        // status-2 result with status 3, dismisses the popup and finishes; without a share the
        // activity stays open.
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setPopupWindowType(1);
        sharePopupWindow.setIsLeiZhu(isLeiZhu);
        sharePopupWindow.setCompetitionId(competitionId);
        //分享的数据
        sharePopupWindow.setData(shareEntity);
        sharePopupWindow.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int type) {

                setResult(RESULT_OK, new Intent().putExtra("status", 3));
                sharePopupWindow.dismiss();
                VideoUploadActivity.this.finish();
            }
        });
        sharePopupWindow.showAtLocation(getRootView(VideoUploadActivity.this), Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                fangQiVideo();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
            selectBitmap = null;
        }
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }

        listBitmaps = null;
    }

    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {

    }

    @Override
    public void characterCheckSuccess(String result) {

        if (!isVideoNameCheck){
            isVideoNameCheck=true;
            if (null==videoDescriptEdit.getText() || null==videoDescriptEdit.getText().toString() || TextUtils.isEmpty(videoDescriptEdit.getText().toString().trim())){
                isVideoDescribeCheck=true;
            }else {
                isVideoDescribeCheck=false;
                characterCheck(videoDescriptEdit.getText().toString());
            }
        }else if (!isVideoDescribeCheck && isVideoNameCheck){
            isVideoDescribeCheck=true;
        }

        if (isVideoDescribeCheck){
            isVideoNameCheck=false;
            isVideoDescribeCheck=false;
            uploadVideoToServer();
        }
    }

    @Override
    public void characterCheckFailure() {
        gkTextView.setEnabled(true);
        if (!isVideoNameCheck){
            ToastAlone.showToast(getApplicationContext(), "视频名称存在敏感词,请修改！", Toast.LENGTH_SHORT);
        } else if (!isVideoDescribeCheck){
            ToastAlone.showToast(getApplicationContext(), "视频描述存在敏感词,请修改！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void getBannerLiveOutSuccess() {

    }
}
