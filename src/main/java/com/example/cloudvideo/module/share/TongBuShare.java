/*
 * Shares one piece of content to several platforms in turn, then opens a share popup. The
 * video-bean setData stores the activity, anchor view, share content and share-id characters, and
 * resets the position to 0. tongBuShare() starts the ShareSDK share for the character at index and
 * returns. The common listener turns each outcome into a Handler message. The handler shows a
 * toast, then calls changerIndex(), which re-enters tongBuShare() for the next character. Once the
 * index passes the end, SHARE_OVER opens the popup. All of this state lives in one singleton, and
 * the popup is kept in a static field.
 */
package com.example.cloudvideo.module.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

/**
 *  一键分享
 */
public class TongBuShare {
    private Activity context;
    private View rootView;
    private ShareSuccessListener shareSuccessListener;
    private VideoUploadBean videoUploadBean;
    /**
     * One flag character per platform, taken from the uploaded video bean. '0' means skip, and '1'
     * to '4' pick Weibo, Moments, QZone and Douban in tongBuShare(). For example, "1020" shares to
     * Weibo and then to Moments.
     */
    private char[] shareid;
    private int i = 0;
    private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
    private static TongBuShare tongBuShare;
    /**
     * Static, so every caller sees the same popup. The show methods only build a new one when this
     * is null or not showing. setData clears it so the next run creates a fresh window for the new
     * activity.
     */
    private static SharePopupWindow sharePopupWindow;
    private static final char PENGYOUQUAN_SHARE = '2';
    private static final char WEIBO_SHARE = '1';
    private static final char KONGJIAN_SHARE = '3';
    private static final char DOUBAN_SHARE = '4';
    private int type = 1;
    /**
     * Position in shareid of the platform currently being shared. Only the video-bean setData
     * resets it to 0.
     */
    private int index = 0;
    /**
     * Message codes the platform listener posts to the handler; only their distinctness matters.
     */
    private static final int SHARE_CANLE = 19;
    private static final int SHARE_ERR = 18;
    private static final int SHARE_SUCCESS = 17;
    private static final int SHARE_OVER = 20;
    private TongBuShare() {
    }
    /**
     * Lazily creates the single instance with double-checked locking. The constructor is private,
     * so the object setData returns is this same instance.
     */
    public static TongBuShare getTongBuShare() {
        if(tongBuShare == null) {
            synchronized (TongBuShare.class) {
                if(tongBuShare == null) {
                    tongBuShare = new TongBuShare();
                }
            }
        }
        return tongBuShare;
    }

    public void setShareSuccessListener(ShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
    }
    /**
     * 上传视频的分享数据
     */
    public TongBuShare setData(Activity context, View rootView, VideoUploadBean videoUploadBean) {
        this.context = context;
        this.rootView =rootView;
        this.videoUploadBean = videoUploadBean;
        this.shareid = videoUploadBean.getShareid();
        this.shareEntity = videoUploadBean.getShareEntity();
        index = 0;
        sharePopupWindow = null;
        return tongBuShare;
    }
    /**
     * 直接使用分享实体的分享数据
     */
    public  TongBuShare setData(Activity context, View rootView, UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
        // Replaces only the context, view and share entity. shareid, index and videoUploadBean
        // keep whatever the last video-bean call left, and tongBuShare() reads shareid.
        this.context = context;
        this.rootView =rootView;
        this.shareEntity = shareEntity;
        sharePopupWindow = null;
        return tongBuShare;
    }
    /**
     * 开始进行同步分享
     */
    public void tongBuShare() {
        LogUtils.d("index-->"+index);
        // A non-'0' flag in range starts exactly one platform share, and the next step waits for
        // that platform's callback through the handler. A character outside '1' to '4' matches no
        // case, so nothing starts and no callback follows.
        if( index < shareid.length && '0' != shareid[index]) {
            switch (shareid[index]) {
                case '1':
                    type = 3;
                    SinaWeibo.ShareParams sinaSp = new SinaWeibo.ShareParams();
                    // Weibo takes plain text, so the Sina-specific link and two trailing spaces
                    // are appended to the content.
                    sinaSp.setText(shareEntity.getContent() + " " + shareEntity.getSinaShareUrl() + String.valueOf("  "));
                    sinaSp.setImageUrl(shareEntity.getImg());
                    Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sinaWeiBo.setPlatformActionListener(shareSDKPlatformActionListener);
                    sinaWeiBo.share(sinaSp);
                    break;
                case '2':
                    type = 2;
                    WechatMoments.ShareParams weChatMomentSP = new WechatMoments.ShareParams();
                    // The webpage type makes Moments post a link card built from the title, URL
                    // and image.
                    weChatMomentSP.setShareType(Platform.SHARE_WEBPAGE);
                    weChatMomentSP.setTitle(shareEntity.getContent());
                    weChatMomentSP.setUrl(shareEntity.getShareUrl() );
                    weChatMomentSP.setImageUrl(shareEntity.getImg());
                    Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    weChatMoments.setPlatformActionListener(shareSDKPlatformActionListener);
                    weChatMoments.share(weChatMomentSP);
                    break;
                case '3':
                    type = 4;
                    QZone.ShareParams kongjianSp = new QZone.ShareParams();
                    kongjianSp.setTitle(shareEntity.getTitle());
                    kongjianSp.setTitleUrl(shareEntity.getShareUrl() ); // 标题的超链接
                    kongjianSp.setText(shareEntity.getContent());
                    kongjianSp.setSite("言值");
                    kongjianSp.setSiteUrl(shareEntity.getShareUrl() );
                    kongjianSp.setImageUrl(shareEntity.getImg());
                    Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                    qzone.setPlatformActionListener(shareSDKPlatformActionListener);
                    qzone.share(kongjianSp);
                    break;
                case '4':
                    type = 5;
                    Douban.ShareParams doubanSp = new Douban.ShareParams();
                    doubanSp.setText(shareEntity.getContent()+" " + shareEntity.getShareUrl() );
                    doubanSp.setImageUrl(shareEntity.getImg());
                    Platform douban = ShareSDK.getPlatform(Douban.NAME);
                    douban.setPlatformActionListener(shareSDKPlatformActionListener);
                    douban.share(doubanSp);
                    break;
            }
        }else if(index < shareid.length && '0' == shareid[index]){
            //跳过处理
            index++;
            // A '0' flag is skipped by advancing and recursing at once, without waiting for a
            // callback. For example, with "1020", after Weibo finishes, index 1 is passed over and
            // Moments at index 2 starts.
            tongBuShare();
        }else if(index == shareid.length-1 && '0' == shareid[index]) {
            handler.sendEmptyMessage(SHARE_OVER);
        }else if(index == shareid.length) {
            // When index equals the length, every flag has been handled, so SHARE_OVER is posted
            // to open the popup.
            handler.sendEmptyMessage(SHARE_OVER);
        }
    }
    /**
     * 改变index
     */
    public void changerIndex() {
        // The handler calls this after success, error and cancel alike, so one failing platform
        // does not stop the rest. It advances the index and re-enters tongBuShare().
        if(index < shareid.length) {
            index++;
            tongBuShare();
        }else if(index == shareid.length-1) {
            handler.sendEmptyMessage(SHARE_OVER);
        }

    }

    /***
     * 分享
     */
    private void sharaVideoPaster() {
        if(shareEntity != null)
        showPasterSharePopupWindow();
    }

    /**
     * 豆瓣分享
     */
    private void shareDouBan(String shareContent, String shareImage) {
        Douban.ShareParams douban = new Douban.ShareParams();
        douban.setText(shareContent );
        douban.setImageUrl(shareImage);
        Platform platform = ShareSDK.getPlatform(Douban.NAME);
        // This listener only shows toasts, so a share started here neither calls
        // shareSuccessListener nor advances index.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform,
                                   int i, HashMap<String, Object> hashMap) {
                ToastAlone.showToast(context, "分享成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Platform platform, int i,
                                Throwable throwable) {
                ToastAlone.showToast(context, "分享失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastAlone.showToast(context, "分享取消", Toast.LENGTH_SHORT);
            }
        });
        platform.share(douban);
    }

    private void showSharePopupWindow(){
        // Double-checked under the class lock, so overlapping calls open at most one popup. It is
        // filled from videoUploadBean, whereas showPasterSharePopupWindow uses shareEntity.
        if(sharePopupWindow == null || !sharePopupWindow.isShowing()){
            synchronized (TongBuShare.class){
                if(sharePopupWindow == null || !sharePopupWindow.isShowing()){
                    sharePopupWindow = new SharePopupWindow(context );
                    sharePopupWindow.setData(videoUploadBean);
                    sharePopupWindow.setFengMianVisible();
                    sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
        }

    }
    /*****展示贴纸分享页面*****/
    public void showPasterSharePopupWindow() {
        if(sharePopupWindow == null || !sharePopupWindow.isShowing()){
            synchronized (TongBuShare.class){
                if(sharePopupWindow == null || !sharePopupWindow.isShowing()){
                    sharePopupWindow = new SharePopupWindow(context );
                    sharePopupWindow.setData(this.shareEntity);
                    sharePopupWindow.setFengMianVisible();
                    sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    private PlatformActionListener shareSDKPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform,
                               int i, HashMap<String, Object> hashMap) {
            // The SDK callbacks only post codes, so the toasts, the success listener and the next
            // share run on the handler's thread.
            handler.sendEmptyMessage(SHARE_SUCCESS);
        }

        @Override
        public void onError(Platform platform, int i,
                            Throwable throwable) {
            handler.sendEmptyMessage(SHARE_ERR);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            handler.sendEmptyMessage(SHARE_CANLE);
        }

    };


    /**
     * Built with the one-argument constructor, so it uses the looper of the thread that first
     * creates the singleton.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    ToastAlone.showToast(context, "分享成功", Toast.LENGTH_SHORT);
                    if (shareSuccessListener != null) {
                        // Only a success notifies the listener, but every outcome advances to the
                        // next platform.
                        shareSuccessListener.shareSuccess();
                    }
                    changerIndex();
                    break;
                case SHARE_ERR:
                    ToastAlone.showToast(context, "分享失败", Toast.LENGTH_SHORT);
                    changerIndex();
                    break;
                case SHARE_CANLE:
                    ToastAlone.showToast(context, "分享取消", Toast.LENGTH_SHORT);
                    changerIndex();
                    break;
                case SHARE_OVER:
                    LogUtils.d("showSharePopupWindow-->handler");
                    if(shareEntity != null)
                        showSharePopupWindow();
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }
    });

    public interface ShareSuccessListener{
        void shareSuccess();
    }
}
