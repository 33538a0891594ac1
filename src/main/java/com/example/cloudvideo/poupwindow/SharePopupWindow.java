/*
 * Shows a full-screen share sheet that sends a share payload to WeChat friends, WeChat Moments,
 * Sina Weibo or QZone through ShareSDK, or copies the share link to the clipboard. Callers must
 * pass a share entity through one of the setData overloads before the cover or any button is used,
 * because every share branch reads it. A platform click records the platform code in type, hands
 * the platform the shared listener, and dismisses the window. When ShareSDK reports completion, a
 * main-thread handler shows a toast and calls shareSuccessToServer, which posts type and the
 * entity ids to one of two endpoints chosen by isLeiZhu. Every exit path clears the "bannerId" and
 * "IS_HAIXUAN_VIDEO" preference keys, so the continue button only appears for the next window
 * built after those keys are set again.
 */
package com.example.cloudvideo.poupwindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

/**********************************************************
 *           分享弹窗
 **********************************************************/
public class SharePopupWindow extends PopupWindow implements
		View.OnClickListener, PopupWindow.OnDismissListener {
	private View view;
	private Context myContext;
	/**
	 * Cover preview block; it stays hidden until setFengMianVisible makes it visible.
	 */
	private LinearLayout linearLayout_share;// 封面
	private LinearLayout layout_share;

	private ImageView imageviewfengmian;
	private TextView weixinTextView;// 微信好友
	private TextView pyqTextView;// 朋友圈
	private TextView xinLangTextView;// 新浪微博
	private TextView kongJianTextView;// qq空间
	private TextView fuzhiTextView;// 复制链接
	private TextView quXiaoTextView;// 取消

	/**
	 * Platform code of the last platform clicked (1 WeChat friends, 2 Moments, 3 Weibo, 4 QZone, 6
	 * copy link); it is read later, inside asynchronous callbacks, so it describes the most recent
	 * click.
	 */
	private int type = 1;// 分享平台类型
	/**
	 * Value 2 makes every platform share the local image at Contants.HongBaoCachePath instead of
	 * the entity image; any other value uses the URL or icon fallback.
	 */
	private int popUpWindowType = 1;
	/**
	 * Source of every title, text, URL, image and id that is shared or reported; it must be set
	 * before onClick or setFengMianVisible runs.
	 */
	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;
	private VideoUploadBean videoUploadBean;
	/**
	 * When true, the caller's success listener waits until the server accepts the report, and a
	 * separate endpoint is used.
	 */
	private boolean isLeiZhu = false;// 判断是否是擂主视频分享
	private boolean isTopic = false;// 判断是否是话题分享
	/**
	 * Sent as competitionId only when isLeiZhu or isTopic is true.
	 */
	private int competitionId;
	// 分享成功后回调
	private ShareSuccessListener shareSuccessListener;

	// 分享成功后回调接口
	public interface ShareSuccessListener{
		/**
		 * Receives the platform code held in type at the moment of notification.
		 */
		void shareSuccess(int shareType);
	}

	/**
	 * Loader options for the cover thumbnail; loading, failure and empty URIs all show the same
	 * placeholder drawable.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			// 设置缓存
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren)
			.showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren)
			.resetViewBeforeLoading(true)
			.build();

	/**
	 * The continue-button check happens here, once, so preference changes made after construction
	 * do not affect this window.
	 */
	public SharePopupWindow(Context context) {
		this.myContext = context;
		initViews();
	}

	private void initViews() {
		this.view = LayoutInflater.from(myContext).inflate(
				R.layout.layout_my_umen_share_dialog, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setOnDismissListener(this);
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.popwindow_anim_style);
		setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss a PopupWindow; this
		// one is a translucent black overlay.
		setBackgroundDrawable(new ColorDrawable(0x88000000));
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
		this.linearLayout_share = (LinearLayout) view
				.findViewById(R.id.linearLayout_share);
		this.weixinTextView = (TextView) view
				.findViewById(R.id.textView_weixin);
		this.pyqTextView = (TextView) view
				.findViewById(R.id.textView_peng_you_quan);
		this.xinLangTextView = (TextView) view
				.findViewById(R.id.textView_xinlang);
		this.kongJianTextView = (TextView) view
				.findViewById(R.id.textView_qq_kongjian);
		this.fuzhiTextView = (TextView) view
				.findViewById(R.id.textView_fuzhilianjie);
		this.imageviewfengmian = (ImageView) view
				.findViewById(R.id.imageview_fengmian);
		weixinTextView.setOnClickListener(this);
		pyqTextView.setOnClickListener(this);
		xinLangTextView.setOnClickListener(this);
		kongJianTextView.setOnClickListener(this);
		fuzhiTextView.setOnClickListener(this);

		TextView quxiaoTextView = (TextView) view
				.findViewById(R.id.textView_quxiao);
		// Cancel clears the same two preference keys that onDismiss clears, then dismisses.
		quxiaoTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SPUtils.getInstance(myContext).saveData("bannerId", null);
				SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO",
						null);
				dismiss();
			}
		});

		// Captured as final so the click listener below opens the value present at construction,
		// even though the keys are cleared before startActivity runs.
		final String jiXu = SPUtils.getInstance(myContext).getData(
				"IS_HAIXUAN_VIDEO", null);
		if (!TextUtils.isEmpty(jiXu)) {
			TextView jixuTextView = (TextView) view
					.findViewById(R.id.textView_jixu);
			jixuTextView.setVisibility(View.VISIBLE);
			jixuTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(myContext,
							HuoDongWebActivity.class);
					// The stored preference value is passed to the web activity as its URI.
					intent.putExtra("uri", jiXu);
					intent.putExtra("title", "填写资料");
					// 获取Banner 跳轉到详情頁面 bannerId
					String bannerId = SPUtils.getInstance(myContext).getData(
							"bannerId", null);
					// bannerId is stored as a string and is converted to an int extra only when it
					// is non-empty.
					if (!TextUtils.isEmpty(bannerId)) {
						intent.putExtra("bannerId", Integer.valueOf(bannerId)
								.intValue());
					}
					SPUtils.getInstance(myContext).saveData("bannerId", null);
					SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO",
							null);
					dismiss();
					// The activity starts after dismiss; the intent already holds copies of the
					// values, so clearing the preferences first does not affect it.
					myContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Sets only the share entity; the upload bean stays as it was.
	 */
	public void setData(UploadWinnerVideoBean.ResultEntity.ShareEntity mceEntity) {
		this.shareEntity = mceEntity;
	}

	/**
	 * Also replaces shareEntity with the bean's embedded entity, so calling this after the other
	 * overload overrides it.
	 */
	public void setData(VideoUploadBean videoUploadBean) {
		this.videoUploadBean = videoUploadBean;
		this.shareEntity = videoUploadBean.getShareEntity();
	}

	/*
	 * 设置视频封面可见
	 */
	public void setFengMianVisible() {
		// Requires setData first; it loads the cover image asynchronously using
		// displayImageOptions.
		ImageLoader.getInstance().displayImage(shareEntity.getImg(),
				imageviewfengmian, displayImageOptions);
		linearLayout_share.setVisibility(View.VISIBLE);
	}

	/*
	 * 设置PopupWindow的类型
	 * 
	 * @param popUpWindowType 弹出界面的类型
	 */
	public void setPopupWindowType(int popUpWindowType) {
		this.popUpWindowType = popUpWindowType;
	}

	public boolean isLeiZhu() {
		return isLeiZhu;
	}

	public void setIsLeiZhu(boolean isLeiZhu) {
		this.isLeiZhu = isLeiZhu;
	}

	public boolean isTopic() {
		return isTopic;
	}

	public void setIsTopic(boolean topic) {
		isTopic = topic;
	}

	public int getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(int competitionId) {
		this.competitionId = competitionId;
	}

	@Override
	public void onClick(View v) {
		SPUtils.getInstance(myContext).saveData("bannerId", null);
		SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO", null);
		// Each button is compared by identity, and the branches do not stop one another, so
		// exactly one matches a click and then the code falls through to the common dismiss at the
		// end.
		if (v == weixinTextView) {
			Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
			// Type is assigned only when the client is installed, so a missing-app click leaves
			// the previous platform code in place.
			if (qzone.isClientValid()) {
				type = 1;
				Wechat.ShareParams shareParams = new Wechat.ShareParams();
				// WeChat shares a webpage card, so title, text and URL all matter; the image is
				// chosen next with the priority red-packet path, then remote URL, then the decoded
				// launcher icon.
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareEntity.getTitle());
				shareParams.setText(shareEntity.getContent());
				shareParams.setUrl(shareEntity.getShareUrl());
				if (2 == popUpWindowType) {
					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else if (!TextUtils.isEmpty(shareEntity.getImg())) {
					shareParams.setImageUrl(shareEntity.getImg());
				} else {
					try {
						Bitmap bitmap = BitmapFactory.decodeResource(
								myContext.getResources(),
								R.drawable.ic_launcher);
						shareParams.setImageData(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The shared listener is attached before share so that the completion callback can
				// report this click's type.
				qzone.setPlatformActionListener(shareSDKPlatformActionListener);
				qzone.share(shareParams);
			} else {
				ToastAlone.showToast(myContext,
						"您没有安装微信客户端", Toast.LENGTH_LONG);
			}
		}
		// Moments differs from friends by omitting the text body; it keeps only the title, URL and
		// image.
		if (v == pyqTextView) {// 朋友圈
			Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
			if (wechatMoments.isClientValid()) {
				type = 2;
				WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareEntity.getTitle());
				shareParams.setUrl(shareEntity.getShareUrl());
				if (2 == popUpWindowType) {
					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else if (!TextUtils.isEmpty(shareEntity.getImg())) {
					shareParams.setImageUrl(shareEntity.getImg());
				} else {
					try {
						Bitmap bitmap = BitmapFactory.decodeResource(
								myContext.getResources(),
								R.drawable.ic_launcher);
						shareParams.setImageData(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				wechatMoments
						.setPlatformActionListener(shareSDKPlatformActionListener);
				wechatMoments.share(shareParams);
			} else {
				ToastAlone.showToast(myContext,
						"您没有安装微信客户端", Toast.LENGTH_LONG);
			}
		}
		if (v == xinLangTextView) {
			Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			if (sinaWeibo.isClientValid()) {
				type = 3;
				SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
				// Weibo receives one text string that combines the content, a space, the
				// Weibo-specific URL and two trailing spaces; there is no title or URL field. For
				// example, content "Hi" with URL u becomes "Hi u  ".
				shareParams.setText(shareEntity.getContent() + " "
						+ shareEntity.getSinaShareUrl()
						+ String.valueOf("  "));
				if (2 == popUpWindowType) {
					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else if (!TextUtils.isEmpty(shareEntity.getImg())) {
					shareParams.setImageUrl(shareEntity.getImg());
				} else {
					try {
						Bitmap bitmap = BitmapFactory.decodeResource(
								myContext.getResources(),
								R.drawable.ic_launcher);
						shareParams.setImageData(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				sinaWeibo
						.setPlatformActionListener(shareSDKPlatformActionListener);
				sinaWeibo.share(shareParams);
			} else {
				ToastAlone.showToast(myContext,
						"您没有安装新浪微博客户端",
						Toast.LENGTH_LONG);
			}
		}
		// QZone links the title to the share URL, and site and siteUrl are the fixed app label and
		// the same share URL.
		if (v == kongJianTextView) {
			Platform qZone = ShareSDK.getPlatform(QZone.NAME);
			if (qZone.isClientValid()) {
				type = 4;
				QZone.ShareParams shareParams = new QZone.ShareParams();
				shareParams.setTitle(shareEntity.getTitle());
				shareParams.setTitleUrl(shareEntity.getShareUrl()); // 标题的超链接
				shareParams.setText(shareEntity.getContent());
				shareParams.setSite("言值");
				shareParams.setSiteUrl(shareEntity.getShareUrl());
				if (2 == popUpWindowType) {
					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else if (!TextUtils.isEmpty(shareEntity.getImg())) {
					shareParams.setImageUrl(shareEntity.getImg());
				} else {
					try {
						Bitmap bitmap = BitmapFactory.decodeResource(
								myContext.getResources(),
								R.drawable.ic_launcher);
						shareParams.setImageData(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				qZone.setPlatformActionListener(shareSDKPlatformActionListener);
				qZone.share(shareParams);
			} else {
				ToastAlone.showToast(myContext, "您没有安装手机QQ客户端",
						Toast.LENGTH_LONG);
			}
		}
		// Copying sets type to 6 but never triggers the ShareSDK listener, so a copy is not
		// reported to the server or to shareSuccessListener.
		if (v == fuzhiTextView) {// 复制链接
			type = 6;
			ClipboardManager cm = (ClipboardManager) myContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Only a null URL is rejected; an empty string is still parsed and copied as a URI.
			if (shareEntity.getShareUrl() != null) {
				ClipData mClipData = ClipData.newRawUri("Label",
						Uri.parse(shareEntity.getShareUrl()));
				cm.setPrimaryClip(mClipData);
				ToastAlone.showToast(myContext,
						"复制成功",
						Toast.LENGTH_SHORT);
			} else {
				ToastAlone.showToast(myContext, "链接地址为空",
						Toast.LENGTH_SHORT);
			}
		}
		// Runs for every click, including the missing-client toasts, so the sheet always closes;
		// share callbacks keep working afterward because the listener and handler are fields of
		// this object.
		dismiss();
	}

	/**
	 * Re-enables the four platform buttons; the copy-link button is not touched.
	 */
	public void setEnableTrue() {
		kongJianTextView.setEnabled(true);
		weixinTextView.setEnabled(true);
		pyqTextView.setEnabled(true);
		xinLangTextView.setEnabled(true);
	}

	/**
	 * 分享消息
	 */
	private static final int SHARE_SUCCESS = 17;// 分享成功
	/**
	 * The handler uses the message codes 17 to 19 only to tell apart the three ShareSDK outcomes.
	 */
	private static final int SHARE_ERR = 18;// 分享失败
	private static final int SHARE_CANLE = 19;// 分享取消
	/**
	 * Built without an explicit Looper, so it binds to the thread that constructs the window; it
	 * moves ShareSDK callbacks onto that thread for toasts and the server call.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				ToastAlone.showToast(myContext,
						"分享成功", Toast.LENGTH_SHORT);
				shareSuccessToServer();
				break;
			case SHARE_ERR:
				ToastAlone.showToast(myContext,
						"分享失败", Toast.LENGTH_SHORT);
				break;
			case SHARE_CANLE:
				ToastAlone.showToast(myContext, "分享取消",
						Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
			// Returning false lets Handler.handleMessage run too; that method does nothing by
			// default.
			return false;
		}
	});

	/**
	 * 第三方平台监听
	 */
	private PlatformActionListener shareSDKPlatformActionListener = new PlatformActionListener() {
		// Callbacks may arrive on a ShareSDK thread, so each one only posts a message, and UI work
		// happens in the handler.
		@SuppressWarnings("unused")
		@Override
		public void onComplete(Platform platform,
				int action,
				HashMap<String, Object> result) {
			handler.sendEmptyMessage(SHARE_SUCCESS);
			// Non-leizhu shares notify the caller immediately; leizhu shares notify the caller
			// only from the server onSuccess inside shareSuccessToServer.
			if (!isLeiZhu && shareSuccessListener != null) {
				shareSuccessListener.shareSuccess(type);
			}
		}

		@SuppressWarnings("unused")
		@Override
		public void onError(Platform platform,
				int action, Throwable throwable) {
			handler.sendEmptyMessage(SHARE_ERR);
		}

		@SuppressWarnings("unused")
		@Override
		public void onCancel(Platform platform,
				int action) {
			handler.sendEmptyMessage(SHARE_CANLE);
		}
	};

	/**
	 * There is one listener at a time; a later call replaces the earlier one, and null disables
	 * notification.
	 */
	public void setShareSuccessListener(ShareSuccessListener shareSuccessListener) {
		this.shareSuccessListener = shareSuccessListener;
	}

	/**
	 * 分享成功后，通知服务端
	 */
	public void shareSuccessToServer() {
		// With no network the report is skipped silently, with no retry and no toast.
		if (Utils.getNetWorkStatus(myContext) != Contants.NETWORK_NONE) {
			Map<String, String> params = new HashMap<String, String>();
			// Every id is sent only when it is non-zero. For example, a Moments share of video 42
			// with entity type 1 and no club, comment or topic posts videoId=42, shareType=2,
			// type=1.
			if (0 != shareEntity.getVideoId()) {
				params.put("videoId", "" + shareEntity.getVideoId());
			}
			// 分享平台：1微信好友 2微信朋友圈 3新浪微博 4QQ空间 6复制链接
			params.put("shareType", "" + type);
			// The entity's own type is sent separately from the platform code in shareType.
			params.put("type", "" + shareEntity.getType());
			if (shareEntity.getClubId() != 0) {
				params.put("clubId", "" + shareEntity.getClubId());
			}
			if (shareEntity.getCommentId() != 0) {
				params.put("commentId", "" + shareEntity.getCommentId());
			}
			if (shareEntity.getTopicId() != 0) {
				params.put("topicId", "" + shareEntity.getTopicId());
			}
			// Both flags write the same key with the same value, so when both are set the map
			// still holds one competitionId.
			if (isLeiZhu) {
				params.put("competitionId", String.valueOf(competitionId));
			}
			if (isTopic) {
				params.put("competitionId", String.valueOf(competitionId));
			}
			try {
				String url = "";
				// The leizhu endpoint is a separate red-packet service; all other shares use the
				// generic share service.
				if (isLeiZhu) {
					url = "http://api.videoshare.example"
							+ "/twitter/v13/service/user/redpacket/toShareWinnerVideo";
				} else {
					url = "http://api.videoshare.example"
							+ "/twitter/v13/service/user/shareService/toShare";
				}
				NetWorkUtil.getInitialize().sendPostRequest(myContext, url,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								LogUtils.e("shareSuccessToServer failed-->" + msg, error);
								// For leizhu shares the server call is part of the share, so a
								// failure is shown to the user as a failed share; other failures
								// are only logged.
								if (isLeiZhu) {
									ToastAlone.showToast(myContext,
											"分享失败", Toast.LENGTH_SHORT);
								}
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (responseInfo != null) {
									String json = responseInfo.result;
									LogUtils.e("json-->" + json);
								}
								// Any HTTP success counts here; the JSON body is logged but not
								// checked before notifying the caller.
								if (isLeiZhu && shareSuccessListener != null) {
									shareSuccessListener.shareSuccess(type);
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDismiss() {
		// Covers dismissals by outside touch or back key, which bypass the button handlers that
		// also clear these keys.
		SPUtils.getInstance(myContext).saveData("bannerId", null);
		SPUtils.getInstance(myContext).saveData("IS_HAIXUAN_VIDEO", null);
	}

}
