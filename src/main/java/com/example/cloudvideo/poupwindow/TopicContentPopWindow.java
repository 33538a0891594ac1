/*
 * Shows a topic's title, view count and HTML body full-screen in a PopupWindow with an embedded
 * WebView. The constructor inflates the layout and configures the WebView, and
 * setTopicRecordItemVo then fills the views from a bean, so it must run after construction. The
 * host is expected to forward its pause and resume events to onPause and onResume.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MaterialStatisticsBean;

/****************************************************************
 * 
 * 话题内容弹窗
 * 
 */
public class TopicContentPopWindow extends PopupWindow {

	private Context mContext;
	private View view;
	private WebView webview;
	private ImageView image_close;
	private TextView tvSeeNumber, tvTitle;
	private String title;
	private int seeNumber;
	private String content;

	public TopicContentPopWindow(Context mContext) {

		this.mContext = mContext;
		initPop();
	}

	/**
	 * Copies content, title and hit count from the bean and writes them straight into the views;
	 * calling it again replaces the shown topic.
	 */
	public void setTopicRecordItemVo(MaterialStatisticsBean topic) {
		this.content = topic.getContent();
		this.title = topic.getTitle();
		this.seeNumber = topic.getHit();

		tvTitle.setText(title);
		tvSeeNumber.setText("阅读 " + seeNumber);
		// A null base URL means the HTML is rendered as inline data, with no page origin for
		// relative links.
		webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_topic_content_popwindow, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		setContentView(view);

		image_close = (ImageView) view.findViewById(R.id.image_close);
		webview = (WebView) view.findViewById(R.id.webview);
		tvSeeNumber = (TextView) view.findViewById(R.id.tvSeeNumber);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);

		// Enables scripts embedded in the topic HTML, including ones that open windows without a
		// user gesture.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Mixed-content mode exists only from API 21, so older devices keep their default
		// behavior.
		if (Build.VERSION.SDK_INT >= 21) {
			webview.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// 放大字体
		webview.getSettings().setTextSize(WebSettings.TextSize.LARGER);

		// 默认编码UTF-8
		webview.getSettings().setDefaultTextEncodingName("UTF-8");

		webview.getSettings().setSupportZoom(true);
		// Text autosizing is available from API 19; earlier versions fall back to the normal
		// layout.
		if (Build.VERSION.SDK_INT >= 19) {
			webview.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		// 页面缩放至适应屏幕
		webview.getSettings().setLoadWithOverviewMode(true);

		webview.getSettings().setUseWideViewPort(true);

		// 清除缓存
		webview.clearCache(true);
		webview.getSettings().setAllowContentAccess(true);

		// 屏蔽长按复制和搜索
		webview.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView never starts text
				// selection.
				return true;
			}
		});

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setTouchable(true); // 设置PopupWindow可触摸
		// Applies the size and focus settings made so far to a window that may already be showing;
		// it has no effect before show.
		update();
		// Outside touches are ignored, so the window closes only through the close icon or,
		// because it is focusable, the back key.
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		/**
		 * 关闭弹窗
		 */
		image_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/*
	 * 当前页面，暂停
	 */
	public void onPause() {
		// Pausing the WebView stops its timers and media while the host is in the background; the
		// API check guards the method's availability.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
				&& webview != null) {
			webview.onPause();
		}
	}

	/*
	 * 当前页面，恢复
	 */
	public void onResume() {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
				&& webview != null) {
			webview.onResume();
		}
	}

}
