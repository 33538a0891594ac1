/*
 * Lists the comments on one article, page by page, and lets the user reply, report, delete, and
 * publish video, image or text posts. getArticleCommentListByServer asks BrainstormPresenter for a
 * page, and getArticleCommentListSuccess fills topicCommentList behind a TopicCommentAdapter.
 * Publishing goes through getTopicPubByServer with a type from 1 to 4 into TopicPresenter, and
 * getNewTopicPubSuccess then adds a reply in place or reloads page 1. Fields such as replyType,
 * selectPosition, commentPosition, commentVo and pubType carry state from a tap, through the
 * popup, to the later server callback, so each must be set before the step that reads it.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.ActivityArticleBean;
import com.example.cloudvideo.bean.CommentPraiseBean;
import com.example.cloudvideo.bean.DeleteCommentBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.bean.UploadVideoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.module.arena.iview.BrainstormView;
import com.example.cloudvideo.module.arena.iview.NewTopicDetailView;
import com.example.cloudvideo.module.arena.presenter.BrainstormPresenter;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.module.arena.view.adapter.ReplyCommentListAdapter;
import com.example.cloudvideo.module.arena.view.adapter.TopicCommentAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.TopicPubPopupWindow;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.daltenia.RecordActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.wuwang.aavt.examples.RecordRequestParams;

import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.ImageCompressUtils;

import org.json.JSONObject;

/**
 * Serves as the view callback for both presenters and the praise view, and as the click listener
 * for list rows, comment rows and nested replies. The fields page, params and progressDialog are
 * not declared here, so they come from BaseActivity. Its onClick and dismiss handling also come
 * through BaseActivity.
 */
public class TopicBrainstormCommentActivity extends BaseActivity implements NewTopicDetailView,BrainstormView,TopicCommentAdapter.OnItemClickCommentListener,BasePreaiseView,AdapterView.OnItemClickListener,ReplyCommentListAdapter.OnClickReplyCommentListener {
    /**
     * Created in initData and used only for publishing posts and replies; getTopicPubByServer
     * needs it to exist already.
     */
    private TopicPresenter topicPresenter;
    /**
     * Replaced with a new instance on every list request in getArticleCommentListByServer.
     */
    private BrainstormPresenter brainstormPresenter;
    /**
     * The one list bound to the adapter. Pages are cleared and appended in place rather than
     * swapped for a new list, so the adapter built on the first page keeps seeing current data.
     */
    private List<TopicCommentBean> topicCommentList = new ArrayList<TopicCommentBean>();
    @ViewInject(R.id.myRefreshListView)
    private MyRefreshListView  myRefreshListView;
    /**
     * Built lazily when the first non-empty page arrives, or rebuilt by onDeleteCommentSuccess
     * when the list has become empty.
     */
    private TopicCommentAdapter topicCommentAdapter;
    @ViewInject(R.id.imbutton_back)
    private ImageButton imbBack;
    @ViewInject(R.id.textView_title)
    private TextView tvTitle;
    @ViewInject(R.id.edit_pinglun)
    private EditText etComment;
    @ViewInject(R.id.imgBtnComment)
    private TextView imgBtnComment;
    @ViewInject(R.id.textview_pinglun_fasong)
    private TextView tvSend;
    @ViewInject(R.id.linear_bottom)
    private LinearLayout linearComment;
    @ViewInject(R.id.relativeFabu)
    private RelativeLayout relativeFabu;
    @ViewInject(R.id.relativeLayout_cotent_none)
    private RelativeLayout relativeLayout_cotent_none;
    /**
     * Falls back to -1 when the launching intent has no such extra; it is sent as-is in every
     * request.
     */
    private int articleId;
    private String articleName;
    /**
     * 0 marks a new post started from the publish popup, 1 a reply to the top-level comment at
     * selectPosition, and 2 a reply to the nested reply held in commentVo. getNewTopicPubSuccess
     * inserts the result in place for any nonzero value.
     */
    private int replyType;
    private String userId;
    private View topicDetailView;
    /**
     * The nested reply last tapped; the report and reply actions read it when replyType is 2.
     */
    private TopicCommentBean.NewTopicCommentVo commentVo;
    private String itemId;
    private String itemType;
    private int replyPosition;
    /**
     * Index into topicCommentList of the top-level comment that new replies are added under and
     * that deletions act on.
     */
    private int commentPosition;
    private PreaisePresenter preaisePresenter;
    /**
     * Gets every touch from dispatchTouchEvent and uses vertical drags to show or hide the publish
     * button.
     */
    private GestureDetector mGestureDetector;
    /**
     * Compared with the full list height to decide whether the load-more footer should appear.
     */
    private int screenHeight;
    /**
     * The reply/report sheet, created on first use by initPopupWindow and reused afterwards.
     */
    private PopupWindow morePopupWindow;
    private int selectPosition;
    private TextView tvJuBao;
    private TextView tvHuiFu;
    private TextView tvPopDel;
    private TextView tvCancel;
    /**
     * Reply target sent with a type 4 publish; clickComment sets it together with replyUserId.
     */
    private int replyCommentId;
    private int replyUserId;
    /**
     * Request codes for onActivityResult: VIDEO_CODE for a recorded clip and TOPIC_PUB_CODE for
     * the post editor. VIDEO_PARSTER_CODE is not read here.
     */
    private static final int VIDEO_CODE = 34;
    /**
     * Paths of the picked images; imageFiles collects their compressed files in the same order,
     * and the upload runs only once both lists are the same size.
     */
    private ArrayList<String> imagesArray;
    private ArrayList<File> imageFiles = new ArrayList<File>();
    private static final int TOPIC_PUB_CODE = 17;
    private static final int VIDEO_PARSTER_CODE = 85;
    private String videoPath;
    private String imagePath;
    private String content;
    /**
     * Set when a logged-in user is found at pause; onResume reloads at most once, after a login
     * that happened while the screen was hidden.
     */
    private boolean isLogin;
    private TopicPubPopupWindow pop;
    /**
     * Request codes for the camera-then-microphone permission chain in checkPermission and
     * onRequestPermissionsResult.
     */
    public static final int MY_REQUEST_PERMISSION_CAMERA = 0x01;
    public static final int MY_REQUEST_PERMISSION_AUDIO = 0x02;
    /**
     * 1 is a video, 2 images, 3 text and 4 a reply. It is set by the publish popup, by
     * clickComment or by incoming results, and it picks both the upload branch and the success
     * toast.
     */
    private int pubType;
    /**
     * Shown for image posts only, from the first compression until getNewTopicPubSuccess or a
     * compression error.
     */
    private ProgressDialog picProgressDialog;
    private static final int PIC_COMPRESS = 68;
    private static final int PIC_UPLOAD = 51;
    /**
     * Index into imagesArray of the next image to compress; it goes back to 0 after the last image
     * or on an error.
     */
    private int picProsiont;
    /**
     * Drives the serial image pipeline. PIC_COMPRESS compresses imagesArray at picProsiont and
     * appends the file. It then posts PIC_UPLOAD if all files are done, otherwise it advances the
     * index and posts another PIC_COMPRESS. Example with 3 images: indexes 0, 1 and 2 give sizes
     * 1, 2 and 3, and at 3 == 3 the index resets and a type 2 publish is sent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PIC_UPLOAD:
                    getTopicPubByServer(2);
                    break;
                case PIC_COMPRESS:
                    ImageCompressUtils.from(TopicBrainstormCommentActivity.this).load(imagesArray.get(picProsiont)).execute(new ImageCompressUtils.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            imageFiles.add(file);
                            if(imageFiles.size() == imagesArray.size()){
                                picProsiont = 0;
                                handler.sendEmptyMessage(PIC_UPLOAD);
                            }else{
                                picProsiont +=1;
                                handler.sendEmptyMessage(PIC_COMPRESS);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            picProsiont = 0;
                            if(picProgressDialog != null){
                                picProgressDialog.dismiss();
                            }
                            ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * -1 means no direction is known, and getTopicPubByServer then leaves videoDirection out of
     * the request.
     */
    private int videoDirection = -1;
    private boolean isPause;
    private boolean uploadVideo = true;

    @Override
    public void initViews() {
        // Keeps the screen on while this activity's window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reads the article and item identifiers that every request sends; when extras are missing
        // the fields keep their defaults.
        if(getIntent() != null){
            if(getIntent().getExtras() != null){
                articleName = getIntent().getExtras().getString("articleName",null);
                articleId = getIntent().getExtras().getInt("articleId",-1);
                itemId = getIntent().getExtras().getString("itemId");
                itemType = getIntent().getExtras().getString("itemType");
            }
        }
        // The root view is kept because the popups anchor to it and colosePingLun moves focus back
        // to it.
        topicDetailView = LayoutInflater.from(this).inflate(R.layout.activity_topic_brainstorm_comment, null);
        setContentView(topicDetailView);
        // Must run after setContentView so the @ViewInject fields can find their views in the
        // inflated layout.
        ViewUtils.inject(this);
        // Index 1 of the returned pair is the screen height used for the footer check.
        screenHeight = Utils.getScreenWithAndHeight(this)[1];
    }

    @Override
    public void initData() {
        tvTitle.setText("评论");
        // The stored login id is null when logged out. It is read again before each action because
        // the user may log in through LoginActivity at any time.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        topicPresenter = new TopicPresenter(this,this);
        getArticleCommentListByServer();
    }

    /**
     * Builds the full-screen reply/report sheet. It grabs focus, ignores outside touches and draws
     * a semi-transparent black backdrop, and it resizes for the soft keyboard.
     */
    private void initPopupWindow() {
        /**初始化popupWindow**/
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_detail_huifu_popupwindow, null);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(lp2);
        popView.setFitsSystemWindows(true);
        morePopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(false);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        morePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        morePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvJuBao = (TextView) popView.findViewById(R.id.tvJuBao);
        tvHuiFu = (TextView) popView.findViewById(R.id.tvHuiFu);
        tvPopDel = (TextView) popView.findViewById(R.id.tvDel);
        tvCancel = (TextView) popView.findViewById(R.id.tvCancel);
        // Delete stays hidden here; deletion of your own replies goes through onDeleteReplyComment
        // and showDeleteDialog instead.
        tvPopDel.setVisibility(View.GONE);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
            }
        });
        // Reply needs a login. It reuses the replyType and selectPosition stored when the sheet
        // was opened to fill the editor.
        tvHuiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(TopicBrainstormCommentActivity.this).getData("LOGIN_USER",null);
                if(userId != null && !TextUtils.isEmpty(userId)){
                    morePopupWindow.dismiss();
                    clickComment(replyType,selectPosition);
                }else{
                    startActivity(new Intent(TopicBrainstormCommentActivity.this,LoginActivity.class));
                }
            }
        });
        // Report needs a login. Type 1 reports the top-level comment at selectPosition and type 2
        // the nested reply in commentVo; other types send nothing.
        tvJuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = SPUtils.getInstance(TopicBrainstormCommentActivity.this).getData("LOGIN_USER",null);
                if(userId != null && !TextUtils.isEmpty(userId)){
                    morePopupWindow.dismiss();
                    if(replyType == 1){
                        juBaoPersonToServer(topicCommentList.get(selectPosition).getId());
                    }else if(replyType == 2){
                        juBaoPersonToServer(commentVo.getId());
                    }
                }else{
                    startActivity(new Intent(TopicBrainstormCommentActivity.this,LoginActivity.class));
                }
            }
        });
    }

    /**
     * Acts only when coming back from a pause. If nobody was logged in at that pause but a user id
     * exists now, it resets to page 1 and reloads. isLogin then blocks further reloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isPause){
            isPause = false;
            if(!isLogin){
                userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
                if(!TextUtils.isEmpty(userId)){
                    isLogin = true;
                    page = 1;
                    getArticleCommentListByServer();
                }
            }
        }
    }

    /**
     * Records whether a user was logged in when the screen was left, so onResume can tell whether
     * a login happened in between.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        if(!TextUtils.isEmpty(userId)){
            isLogin = true;
        }
    }

    @Override
    public void addLisenter() {
        imbBack.setOnClickListener(this);
        imgBtnComment.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        myRefreshListView.setOnItemClickListener(this);
        // Pull-to-refresh restarts at page 1 and load-more asks for the next page.
        // getArticleCommentListSuccess moves page back by one when that page comes back empty.
        myRefreshListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getArticleCommentListByServer();
            }

            @Override
            public void onLoadeMore() {
                page +=1;
                getArticleCommentListByServer();
            }
        });
        // When scrolling stops, the publish button comes back. A finger-driven scroll closes the
        // reply editor and its keyboard.
        myRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        relativeFabu.setVisibility(View.VISIBLE);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        colosePingLun();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Drag distance is measured from the gesture's first down event. For example, a start at
        // y=800 and a current y=650 is an upward move of 150 > 100, which hides the button while
        // the list is visible. Moves of 100 px or less fall through to the default handler.
        mGestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        boolean more = true;


                        if (e2.getRawY() - e1.getRawY() > 100) {
                            relativeFabu.setVisibility(View.VISIBLE);

                        } else if (e1.getRawY() - e2.getRawY() > 100) {
                            if (myRefreshListView.getVisibility() == View.VISIBLE) {
                                relativeFabu.setVisibility(View.GONE);
                            }
                        } else {
                            more = super.onScroll(e1, e2, distanceX, distanceY);
                        }
                        return more;
                    }
                });
    }

    /**
     * Returns true only when the last adapter item is laid out and its bottom fits within the
     * list. getChildAt takes an index relative to the first visible row. Example: count 12, last
     * visible 11, first visible 7 gives child 4, and a bottom of 1800 against a height of 1900
     * gives true.
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if(bottomChildView != null)
                result = (listView.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }



    /**
     * The gesture detector sees every touch before the child views. The event is still passed on
     * unchanged, so list scrolling and clicks keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        // On finger-up at the bottom edge the publish button is shown, because no idle scroll
        // state may follow when the list cannot scroll further.
        if(ev.getAction() == MotionEvent.ACTION_UP && isListViewReachBottomEdge(myRefreshListView)){
           relativeFabu.setVisibility(View.VISIBLE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A tap while the keyboard is attached to etComment only closes the editor. Otherwise the row
     * position is shifted by one to index topicCommentList, so position 3 maps to comment 2. The
     * sheet opens only for logged-out users or for comments by someone else.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager m = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        if (m.isActive(etComment)) {
            colosePingLun();
        }else{
            // position 0 is the list header; header and footer rows are not comments
            if(topicCommentList != null && topicCommentList.size() > 0
                    && position - 1 >= 0 && position - 1 < topicCommentList.size()){
                commentPosition = position-1;
                userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
                if(TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(topicCommentList.get(position-1).getUserId()))){
                    selectPosition = position-1;
                    replyType = 1;
                    if(morePopupWindow == null){
                        initPopupWindow();
                    }
                    morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * Same flow as onItemClick, but the adapter passes the comment index directly, so no shift is
     * applied.
     */
    @Override
    public void onItemClickComment(int position) {
        InputMethodManager m = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        if (m.isActive(etComment)) {
            colosePingLun();
        }else{
            if(topicCommentList != null && topicCommentList.size() > 0){
                commentPosition = position;
                userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
                if(TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(topicCommentList.get(position).getUserId()))){
                    selectPosition = position;
                    replyType = 1;
                    if(morePopupWindow == null){
                        initPopupWindow();
                    }
                    morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * Once the last comment is gone, binds a fresh adapter over the empty list and hides the
     * footer so no stale rows or load-more bar remain.
     */
    @Override
    public void onDeleteCommentSuccess() {
        if(topicCommentList != null && topicCommentList.size() == 0){
            topicCommentAdapter = new TopicCommentAdapter(this,articleId,topicCommentList,topicDetailView);
            topicCommentAdapter.setItemIdAndItemType(itemId,itemType);
            topicCommentAdapter.setOnClickHotCommentListener(this);
            topicCommentAdapter.setOnItemClickCommentListener(this);
            myRefreshListView.setAdapter(topicCommentAdapter);
            myRefreshListView.hideFooterView();
        }
    }

    /**
     * Tap on a nested reply. The positions are stored first so a later publish or report knows the
     * parent comment. The sheet opens with replyType 2 only when the reply belongs to someone
     * else.
     */
    @Override
    public void onClickReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition,int commentPosition) {
        InputMethodManager m = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        if (m.isActive(etComment)) {
            colosePingLun();
        }else{
            this.replyPosition = replyPosition;
            this.commentPosition = commentPosition;
            userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if(TextUtils.isEmpty(userId) || !userId.equals(String.valueOf(commentVo.getUserId()))){
                this.commentVo = commentVo;
                replyType = 2;
                if(morePopupWindow == null){
                    initPopupWindow();
                }
                morePopupWindow.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * The positions must be stored before the dialog, because deleteToServer reads commentPosition
     * to find the parent comment's id.
     */
    @Override
    public void onDeleteReplyComment(TopicCommentBean.NewTopicCommentVo commentVo, int replyPosition,int commentPosition) {
        this.replyPosition = replyPosition;
        this.commentPosition = commentPosition;
        showDeleteDialog(commentVo.getId());
    }

    /**
     * The back button finishes the screen. The compose button opens the publish menu. Send posts
     * the typed reply as type 4. Any action that needs a user sends logged-out users to
     * LoginActivity.
     */
    @Override
    public void onClick(View v) {
        if(v == imbBack){
            finish();
        }
        if(v == imgBtnComment){
            userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if(userId != null && !TextUtils.isEmpty(userId)){
                showTouTiaoPopupWindow();
            }else{
                startActivity(new Intent(this,LoginActivity.class));
            }
        }
        if(v == tvSend){
            userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if(userId != null && !TextUtils.isEmpty(userId)){
                getTopicPubByServer(4);
            }else{
                startActivity(new Intent(this,LoginActivity.class));
            }
        }
    }



    /**
     * Prepares the bottom editor for a reply. It records the target comment and user ids, clears
     * the text, puts the target's name in the hint, sets pubType to 4 and opens the keyboard. With
     * replyType 2 and a null commentVo, the target ids keep their previous values.
     */
    private void clickComment(int replyType,int selectPosition) {
        if(replyType == 1){
            TopicCommentBean topicCommentBean = topicCommentList.get(selectPosition);
            // Logs the reply-click event both through MobclickAgent and the app's own server log.
            MobclickAgent.onEvent(this, "click_comments_ht");
            NetWorkUtil.getInitialize().getLogEvent(this, "click_comments_ht");
            this.replyCommentId = topicCommentBean.getId();
            this.replyUserId = topicCommentBean.getUserId();
            linearComment.setVisibility(View.VISIBLE);
            etComment.setText("");
            etComment.setHint("回复："+topicCommentBean.getUserName());
        }else if(replyType == 2){
            if(commentVo != null){
                MobclickAgent.onEvent(this, "click_comments_ht");
                NetWorkUtil.getInitialize().getLogEvent(this, "click_comments_ht");
                this.replyCommentId = commentVo.getId();
                this.replyUserId = commentVo.getUserId();
                linearComment.setVisibility(View.VISIBLE);
                etComment.setText("");
                etComment.setHint("回复："+commentVo.getUserName());
            }
        }
        etComment.setFocusable(true);
        etComment.requestFocus();
        pubType = 4;
        // Posting to the view's queue defers the keyboard call until the pending visibility and
        // focus changes have been handled.
        etComment.post(new Runnable() {
            @Override
            public void run() {
                Utils.showJianPan(TopicBrainstormCommentActivity.this,etComment);
            }
        });

    }

    /**
     * Runs camera then microphone checks before recording. A granted camera check calls itself
     * with the audio tag; a granted audio check fills RecordRequestParams, opens RecordActivity
     * and logs the attempt. Missing permissions are requested and resume in
     * onRequestPermissionsResult. Below API 23 permissions are granted at install, so recording
     * starts at once.
     */
    public void checkPermission(String permission,int tag) {
        if (Utils.getAndroidOSVersion() >= 23) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(
                    this, permission);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        tag);
            } else {
                if(tag == MY_REQUEST_PERMISSION_CAMERA){
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                }else if(tag == MY_REQUEST_PERMISSION_AUDIO){
                    RecordRequestParams.getInstance().setPubType(pubType).setRequestType(2).setTopicId(articleId);
                    record();
                    getUserRecordByServer();
                }
            }
        }else{
            RecordRequestParams.getInstance().setPubType(pubType).setRequestType(2).setTopicId(articleId);
            record();
            getUserRecordByServer();
        }
    }

    private void record() {
        Intent i = new Intent(this,RecordActivity.class);
        startActivity(i);
    }

    /**
     * Sends an empty-parameter log post to the server. The response is only written to the log and
     * failures are ignored.
     */
    private void getUserRecordByServer() {
        Map<String,String> params = new HashMap<>();
        NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/service/pub/log/userRecord", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("UserRecord==onSuccess=="+responseInfo.result.toString());
            }

            @Override
            public void onFailure(HttpException error, String msg) {}
        });
    }

    /**
     * Resets replyType to 0 so the publish result counts as a new post rather than a reply. The
     * popup is reused, but its listener is replaced on each open. Video goes through the
     * permission chain, while images and text open TopicPubActivity and come back through
     * TOPIC_PUB_CODE.
     */
    private void showTouTiaoPopupWindow() {
        replyType = 0;
        if (pop == null) {
            pop = new TopicPubPopupWindow(this);
        }
        pop.setPubTouTiaoListener(new TopicPubPopupWindow.PubTouTiaoListener() {
            @Override
            public void recordVideoListener() {
                pubType = 1;
                checkPermission(Manifest.permission.CAMERA, MY_REQUEST_PERMISSION_CAMERA);
                pop.dismiss();
            }

            @Override
            public void uploadImageListener() {
                pubType = 2;
                startActivityForResult(new Intent(TopicBrainstormCommentActivity.this,TopicPubActivity.class)
                        .putExtra("pubType",pubType)
                        .putExtra("competitionId", articleId),
                        TOPIC_PUB_CODE);
                pop.dismiss();
            }

            @Override
            public void uploadTextListener() {
                pubType = 3;
                startActivityForResult(new Intent(TopicBrainstormCommentActivity.this,TopicPubActivity.class)
                        .putExtra("pubType",pubType)
                        .putExtra("competitionId", articleId),
                        TOPIC_PUB_CODE);
                pop.dismiss();
            }
        });
        pop.showAtLocation(topicDetailView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Continues the chain that checkPermission started. A camera grant moves on to the audio
     * check, and an audio grant starts recording. A denial, or an empty result array when the
     * request is interrupted, shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case MY_REQUEST_PERMISSION_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermission(Manifest.permission.RECORD_AUDIO, MY_REQUEST_PERMISSION_AUDIO);
                } else {
                    // Permission Denied
                    showPermissionsDialog("没有授予相机权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
            case MY_REQUEST_PERMISSION_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    RecordRequestParams.getInstance().setPubType(pubType).setRequestType(2).setTopicId(articleId);
                    record();
                    getUserRecordByServer();
                } else {
                    // Permission Denied
                    showPermissionsDialog("没有授予麦克风权限，无法正常使用，请打开应用信息开启权限。");
                }
                break;
        }
    }

    /**
     * The positive button opens this app's details page in system settings, where the user can
     * grant the denied permission by hand.
     */
    public void showPermissionsDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

    /**
     * Receives a finished post from the recording flow over the event bus. Only a video (pubType
     * 1) is uploaded here, with imagesArray cleared so no image files go along.
     */
    @Subscribe
    public void onEventMainThread(UploadVideoBean bean){
        if(bean != null){
            videoPath = bean.getVideoPath();
            imagePath = bean.getImagePaht();
            content = bean.getContent();
            imagesArray = bean.getImageArray();
            pubType = bean.getPubType();
            videoDirection = bean.getVideoDirection();
            if(pubType == 1){
                imagesArray = null;
                uploadVideo = false;
                if(progressDialog != null)
                    progressDialog.setMessage("正在上传，请稍后...");
                getTopicPubByServer(1);
            }
        }
    }

    /**
     * A broadcast string asks every listening screen to reload from page 1.
     */
    @Subscribe
    public void onEventMainThread(String content){
        if(content.equals("REFRESH_TOPIC_COMMENT")){
            page = 1;
            getArticleCommentListByServer();
        }
    }

    /**
     * Applies changes made on another screen. Type 1 updates the praise flag and count, type 2
     * removes the comment when it has no replies (hasReply "0") and otherwise swaps in the server
     * copy, and type 3 swaps in the server copy. The position must be a valid index into
     * topicCommentList.
     */
    @Subscribe
    public void onEventMainThread(CommentPraiseBean commentPraiseBean){
        if(commentPraiseBean != null){
            if(commentPraiseBean.getType()  == 1){
                if(commentPraiseBean.isPraise()){
                    topicCommentList.get(commentPraiseBean.getPosition()).setIsPraise(1);
                }else{
                    topicCommentList.get(commentPraiseBean.getPosition()).setIsPraise(0);
                }
                topicCommentList.get(commentPraiseBean.getPosition()).setPraiseNum(commentPraiseBean.getPraiseNum());
                if(topicCommentAdapter != null){
                    topicCommentAdapter.notifyDataSetChanged();
                }
            }else if(commentPraiseBean.getType() == 2){
                if("0".equals(commentPraiseBean.getDeleteCommentBean().getHasReply())){
                    topicCommentList.remove(commentPraiseBean.getPosition());
                }else{
                    topicCommentList.set(commentPraiseBean.getPosition(),commentPraiseBean.getDeleteCommentBean().getTopicComment());
                }
                if(topicCommentAdapter != null){
                    topicCommentAdapter.notifyDataSetChanged();
                }
            }else if(commentPraiseBean.getType() == 3){
                topicCommentList.set(commentPraiseBean.getPosition(),commentPraiseBean.getDeleteCommentBean().getTopicComment());
                if(topicCommentAdapter != null){
                    topicCommentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(VIDEO_CODE == requestCode){
            if(data == null){
                return;
            }
            // A recorded clip is moved into the video cache, and the editor gets the cached path,
            // which is the cache directory plus the original file name. For example, a clip named
            // v.mp4 becomes VideoCachePath + "v.mp4".
            RecordResult recordResult = new RecordResult(data);
            String videoPath = recordResult.getPath();
            String[] videoThumbnail = recordResult.getThumbnail();
            long duration = recordResult.getDuration();
            File file = new File(videoPath);
            Utils.moveFile(videoPath,Contants.VideoCachePath);
            Intent intent = new Intent(TopicBrainstormCommentActivity.this,TopicPubActivity.class);
            intent.putExtra("pubType",pubType);
            intent.putExtra("TopicType","TopicDetail");
            intent.putExtra("videoPath",Contants.VideoCachePath+file.getName());
            intent.putExtra("requestType",2);
            intent.putExtra("videoThumbnail",videoThumbnail);
            intent.putExtra("duration",duration);
            intent.putExtra("competitionId",articleId);
            startActivityForResult(intent,TOPIC_PUB_CODE);
        }
        // The editor's result carries the media paths and text. The upload branch is then chosen
        // by the pubType already held by this activity.
        if(requestCode == TOPIC_PUB_CODE){
            if(resultCode == RESULT_OK){
                if(data != null){
                    videoPath = data.getExtras().getString("videoPath",null);
                    imagePath = data.getExtras().getString("imagePaht",null);
                    content =   data.getExtras().getString("content",null);
                    videoDirection = data.getExtras().getInt("videoDirection",-1);
                    // Empties the old path list before its reference is replaced by the new one
                    // from the result.
                    if(imagesArray != null && imagesArray.size() > 0){
                        imagesArray.clear();
                    }
                    imagesArray = data.getExtras().getStringArrayList("imageArray");
                    if(pubType == 1){
                        imagesArray = null;
                        getTopicPubByServer(1);
                    }
                    // Starts the image pipeline from picProsiont. imageFiles is emptied first so
                    // the size match in the handler counts only this post's files. With no images,
                    // the post goes up at once as type 2.
                    if(pubType == 2){
                        videoPath = null;
                        imagePath = null;
                        if(imageFiles.size() > 0){
                            imageFiles.clear();
                        }
                        if(imagesArray != null && imagesArray.size() > 0){
                            picProgressDialog = ProgressDialog.show(this,"稍后","正在上传，请稍后...");
                            ImageCompressUtils.from(this).load(imagesArray.get(picProsiont)).execute(new ImageCompressUtils.OnCompressListener() {
                                @Override
                                public void onSuccess(File file) {
                                    imageFiles.add(file);
                                    if(imageFiles.size() == imagesArray.size()){
                                        picProsiont = 0;
                                        handler.sendEmptyMessage(PIC_UPLOAD);
                                    }else{
                                        picProsiont +=1;
                                        handler.sendEmptyMessage(PIC_COMPRESS);
                                    }
                                }
                                @Override
                                public void onError(Throwable e) {
                                    picProsiont = 0;
                                    if(picProgressDialog != null){
                                        picProgressDialog.dismiss();
                                    }
                                    ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                                }
                            });
                        }else{
                            getTopicPubByServer(2);
                        }
                    }
                    if(pubType == 3){
                        videoPath = null;
                        imagePath = null;
                        imagesArray = null;
                        getTopicPubByServer(3);
                    }
                }
            }
        }

    }

    /**
     * Builds the publish request. Type 1 is a video, 2 images, 3 text and 4 a reply. Type 4 stops
     * with a toast when the editor is blank, and otherwise it replaces content with the typed text
     * and adds the reply target ids. Files are passed only for their own type: a type 3 call sends
     * params with three nulls.
     */
    public void getTopicPubByServer(int type){
        // The image flow already shows picProgressDialog, so the shared dialog text is updated
        // only for other uploads.
        if(pubType != 2 || (imagesArray == null || imagesArray.size() <= 0)){
            if(progressDialog != null){
                progressDialog.setMessage("正在上传，请稍后...");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("type",""+type);
        if(type == 1){
            if(videoDirection != -1){
                params.put("videoDirection",""+videoDirection);
            }
        }
        params.put("articleId",""+articleId);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        if(userId != null && !TextUtils.isEmpty(userId)){
            params.put("userId", userId);
        }
        params.put("content", content);
        params.put("itemId", itemId);
        params.put("itemType", itemType);
        if(type == 4){
            if(etComment.getText() == null || etComment.getText().toString() == null || TextUtils.isEmpty(etComment.getText().toString().trim())){
                ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
                return;
            }
            params.put("content",etComment.getText().toString());
            params.put("replyCommentId",""+replyCommentId);
            params.put("replyUserId",""+replyUserId);
        }
        topicPresenter.getUserNewTopicPubByServer(params, type == 1 ? videoPath : null, type == 2 ? imageFiles : null, type == 1 ? imagePath : null);
    }

    /**
     * Deletes a nested reply under the comment at commentPosition. On code "0", a missing
     * TopicComment in the result removes the whole row. Otherwise the server's copy replaces the
     * row and keeps a local praised flag of 1. Any other code shows the server message or a
     * generic failure toast.
     */
    private void deleteToServer(int topicCommentId) {
        Map<String,String> params=new HashMap<>();
        params.put("topicMainCommentId",""+topicCommentList.get(commentPosition).getId());
        params.put("topicCommentId",""+topicCommentId);
        params.put("articleId",""+articleId);
        params.put("itemId",itemId);
        params.put("itemType",itemType);
        progressDialog = ProgressDialog.show(this,"稍后","正在加载，请稍后...");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v13/service/user/newTopicCommentDelete", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                    progressDialog.cancel();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if(responseInfo != null){
                        String json = responseInfo.result;
                        LogUtils.e("json-->"+json);
                        if(json != null && !TextUtils.isEmpty(json.trim())){
                            try{
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if(jsonBean != null && "0".equals(jsonBean.getCode())){
                                    DeleteCommentBean deleteCommentBean = GsonUtil.jsonToBean(jsonBean.getResult(), DeleteCommentBean.class);
                                    if(deleteCommentBean.getTopicComment() == null){
                                        topicCommentList.remove(commentPosition);
                                    }else{
                                        if(topicCommentList.get(commentPosition).getIsPraise() == 1){
                                            deleteCommentBean.getTopicComment().setIsPraise(1);
                                        }
                                        topicCommentList.set(commentPosition,deleteCommentBean.getTopicComment());
                                    }
                                    ToastAlone.showToast(TopicBrainstormCommentActivity.this,"删除成功",Toast.LENGTH_SHORT);
                                    topicCommentAdapter.notifyDataSetChanged();
                                }else if(jsonBean != null){
                                    if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
                                        ToastAlone.showToast(TopicBrainstormCommentActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    }else {
                                        ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                                    }
                                }else{
                                    ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                            }
                        }else{
                            ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                        }
                    }else{
                        ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            ToastAlone.showToast(this,"请求失败",Toast.LENGTH_LONG);
        }
    }

    /**
     * The server call runs only on the confirm button; cancel just closes the dialog.
     */
    public void showDeleteDialog(final int commentId) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认要删除此评论吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteToServer(commentId);
                    }
                })
                .show();
    }

    /**
     * 发布成功之后回调
     * @param myTopic
     */
    @Override
    public void getNewTopicPubSuccess(TopicCommentBean myTopic) {
        // Publish callback. For a reply (replyType nonzero), it copies the returned bean into a
        // NewTopicCommentVo and adds it under the comment at commentPosition. For a new post, it
        // reloads page 1 and shows a toast. The editor is closed first in both cases.
        colosePingLun();
        if(replyType != 0 ){
            replyType = 0;
            if(topicCommentList.get(commentPosition).getReplyList() != null){
                TopicCommentBean commentBean = new TopicCommentBean();
                // NewTopicCommentVo is an inner class, so it needs an enclosing TopicCommentBean
                // instance to be created.
                TopicCommentBean.NewTopicCommentVo commentVo = commentBean.new NewTopicCommentVo();
                commentVo.setId(myTopic.getId());
                commentVo.setUserId(myTopic.getUserId());
                commentVo.setContent(myTopic.getContent());
                commentVo.setCreateTime(myTopic.getCreateTime());
                commentVo.setUserName(myTopic.getUserName());
                commentVo.setReplyId(myTopic.getReplyId());
                commentVo.setReplyUserId(myTopic.getReplyUserId());
                commentVo.setReplyUserName(myTopic.getReplyUserName());
                commentVo.setReplyOfReply(myTopic.isReplyOfReply());
                topicCommentList.get(commentPosition).getReplyList().add(commentVo);
                // Beyond five replies the row is marked as having more. The first overflow sets
                // the count to size minus 5, and later ones add one. Example: 5 existing plus 1
                // gives 6, so the count is 1; the next reply makes it 2.
                if(topicCommentList.get(commentPosition).getReplyList().size() > 5){
                    topicCommentList.get(commentPosition).setMoreReply(true);
                    if(topicCommentList.get(commentPosition).getMoreReplyNum() > 0){
                        topicCommentList.get(commentPosition).setMoreReplyNum(topicCommentList.get(commentPosition).getMoreReplyNum()+1);
                    }else{
                        topicCommentList.get(commentPosition).setMoreReplyNum(topicCommentList.get(commentPosition).getReplyList().size()-5);
                    }
                }
                topicCommentAdapter.notifyDataSetChanged();
           }else if(topicCommentList.get(commentPosition).getReplyList() == null){
                List<TopicCommentBean.NewTopicCommentVo> commentVoList =new ArrayList<>();
                TopicCommentBean commentBean = new TopicCommentBean();
                TopicCommentBean.NewTopicCommentVo commentVo = commentBean.new NewTopicCommentVo();
                commentVo.setId(myTopic.getId());
                commentVo.setUserId(myTopic.getUserId());
                commentVo.setContent(myTopic.getContent());
                commentVo.setCreateTime(myTopic.getCreateTime());
                commentVo.setUserName(myTopic.getUserName());
                commentVo.setReplyId(myTopic.getReplyId());
                commentVo.setReplyUserId(myTopic.getReplyUserId());
                commentVo.setReplyUserName(myTopic.getReplyUserName());
                commentVo.setReplyOfReply(myTopic.isReplyOfReply());
                commentVoList.add(commentVo);
                topicCommentList.get(commentPosition).setReplyList(commentVoList);
                topicCommentAdapter.notifyDataSetChanged();
            }
        }else{
            // Closes the image-upload dialog that onActivityResult opened for an image post.
            if(pubType == 2 && imagesArray != null && imagesArray.size() > 0 && picProgressDialog != null){
                picProgressDialog.dismiss();
            }
            page = 1;
            getArticleCommentListByServer();
            if(linearComment.getVisibility() == View.VISIBLE){
                Utils.ColoseJianPan(this, etComment);
                linearComment.setVisibility(View.GONE);
            }
            if(4 == pubType){
                ToastAlone.showToast(this,"回复成功", Toast.LENGTH_LONG);
            }else{
                ToastAlone.showToast(this,"发布成功", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Sends a report with type "3" for the given comment id. It shows a progress dialog and reads
     * code and msg from the JSON reply. Code "0" confirms the report; otherwise the server message
     * or a generic failure is shown.
     */
    private void juBaoPersonToServer(int commentId){
        progressDialog = ProgressDialog.show(this, "稍后", "正在提交举报信息,请稍后...");
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
        Map<String,String> params = new HashMap<>();
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        if(userId != null && !TextUtils.isEmpty(userId)){
            params.put("userId", userId);
        }
        params.put("commentId",""+commentId);
        params.put("type","3");
        params.put("itemId", itemId);
        params.put("itemType", itemType);
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this,"http://api.videoapp.example/twitter/v13/service/user/commentReport",params,new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    if(responseInfo != null){
                        String json = responseInfo.result;
                        LogUtils.e("json-->"+json);
                        if(json != null && !TextUtils.isEmpty(json.trim())){
                            try{
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                jsonObject.optString("result");
                                if(code != null && "0".equals(code.trim())){
                                    ToastAlone.showToast(TopicBrainstormCommentActivity.this,"举报成功",Toast.LENGTH_LONG);
                                }else if(msg != null && !TextUtils.isEmpty(msg.trim())){
                                    ToastAlone.showToast(TopicBrainstormCommentActivity.this, msg, Toast.LENGTH_LONG);
                                }else{
                                    ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                            }
                        }else{
                            ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                        }
                    }else{
                        ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    progressDialog.cancel();
                    ToastAlone.showToast(TopicBrainstormCommentActivity.this,"请求失败",Toast.LENGTH_LONG);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(this,"请求失败",Toast.LENGTH_LONG);
        }
    }

    /**
     * While the reply editor is open, Back only closes it and consumes the key; otherwise normal
     * back handling finishes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (linearComment != null
                    && linearComment.getVisibility() == View.VISIBLE) {
                colosePingLun();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when the editor is hidden. Otherwise it clears the text and moves focus to the
     * root so etComment no longer takes input, then hides the bar and the keyboard.
     */
    public void colosePingLun() {
        if (linearComment.getVisibility() == View.VISIBLE) {
            etComment.setText("");
            etComment.clearFocus();
            topicDetailView.requestFocus();
            linearComment.setVisibility(View.GONE);
            Utils.ColoseJianPan(this, etComment);
        }
    }

    /**
     * Skips the modal dialog while pull-to-refresh runs, since the refresh header already shows
     * progress.
     */
    @Override
    public void showProgressDialog(String tips) {
        if(!myRefreshListView.isRefreshing()){
            super.showProgressDialog(tips);
        }
    }

    /**
     * During a refresh, the refresh header is finished instead, which pairs with
     * showProgressDialog skipping the dialog.
     */
    @Override
    public void canleProgressDialog() {
        if(!myRefreshListView.isRefreshing()){
            super.canleProgressDialog();
        }else{
            myRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Left empty; this screen fills its list through getArticleCommentListSuccess instead.
     */
    @Override
    public void getNewTopicCommentListSuccess(List<TopicCommentBean> topicCommentList) {

    }

    /**
     * Requests one page of ten comments for the current page value. The caller sets page first: 1
     * for refresh, plus one for load-more.
     */
    private void getArticleCommentListByServer() {
        params = new ArrayMap<>();
        params.put("articleId",""+articleId);
        params.put("itemId",itemId);
        params.put("itemType",itemType);
        params.put("page",""+page);
        params.put("pageSize","10");
        brainstormPresenter = new BrainstormPresenter(this,this);
        brainstormPresenter.getArticleCommentListByServer(params);
    }

    /**
     * Fills the list from one page. On page 1 it clears the list, then appends the page and shows
     * the list. It creates the adapter once and only notifies it after that.
     */
    @Override
    public void getArticleCommentListSuccess(List<TopicCommentBean> topicCommentList) {
        if(topicCommentList != null && topicCommentList.size() > 0){
            relativeLayout_cotent_none.setVisibility(View.GONE);
            myRefreshListView.setVisibility(View.VISIBLE);
            if(page == 1){
                myRefreshListView.hideFooterView();
                this.topicCommentList.clear();
            }
            this.topicCommentList.addAll(topicCommentList);
            if(topicCommentAdapter == null){
                topicCommentAdapter = new TopicCommentAdapter(this,articleId,this.topicCommentList,topicDetailView);
                topicCommentAdapter.setItemIdAndItemType(itemId,itemType);
                topicCommentAdapter.setOnClickHotCommentListener(this);
                topicCommentAdapter.setOnItemClickCommentListener(this);
                myRefreshListView.setAdapter(topicCommentAdapter);
            }else{
                topicCommentAdapter.notifyDataSetChanged();
            }
            // Once the rows are taller than the screen, the footer is shown and setIsMore(false)
            // is called on the list.
            if(Utils.getTotalHeightofListView(myRefreshListView) > screenHeight){
                myRefreshListView.setIsMore(false);
                myRefreshListView.setIsShowFooter(true);
            }
        }else{
            // An empty later page undoes the increment, so page 3 returning nothing sets page back
            // to 2. The next load-more asks for 3 again. An empty first page shows the no-content
            // view instead.
            if(page > 1){
                page--;
                myRefreshListView.setTopicNoMoreData();
            }else{
                relativeLayout_cotent_none.setVisibility(View.VISIBLE);
                myRefreshListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These interface callbacks are left empty; the screen takes no action for article info, topic
     * info, phone binding or praise results.
     */
    @Override
    public void getArticleInfoSuccess(ActivityArticleBean activityArticleBean) {

    }

    @Override
    public void getNewTopicInfoSuccess(TopicDetailBean topicDetailBean) {

    }

    @Override
    public void bangDingPhone() {

    }

    @Override
    public void praiseFailure() {

    }

    @Override
    public void praiseSuccess(String happyBeanNum) {

    }

    @Override
    public void canclePraiseSuccess() {

    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }
}
