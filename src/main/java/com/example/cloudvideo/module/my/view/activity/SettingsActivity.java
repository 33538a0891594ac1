/*
 * Settings screen that shows or hides its rows by the saved login state, opens the feedback,
 * password and about screens, clears caches and logs the user out. onResume measures the cache
 * folders on a worker thread, stores the formatted total in the size field and sends a message to
 * the handler field, which writes it to textview_size on the main thread. Cache clearing deletes
 * the same three folders plus the image loader and Glide caches, then resets the label. Logging
 * out keeps the user's avatar under its own key, clears LOGIN_USER, tells MainActivity, logs out
 * of the Youzan SDK, posts an event and finishes.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.GuanYuActivity;
import com.example.cloudvideo.module.left.view.YiJianFanKuiActivity;
import com.example.cloudvideo.module.login.view.activity.RegisterNextActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.DataCleanManager;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 我的 - 全部设置
 */
public class SettingsActivity extends BaseActivity {

	private RelativeLayout relative_xiugaimima;
	private RelativeLayout linear_yijian;
	private RelativeLayout relative_huancun;
	private RelativeLayout relative_guanyuour;
	private RelativeLayout relative_exit;
	private String size;
	private View view_line;
	private UserInfoDB userInfoDB;
	private List<UserInfoDB> listUserInfo;
	private String userId;
	private View viewExit;
	private View settingView;

	@Override
	public void initViews() {

		settingView = LayoutInflater.from(this).inflate(R.layout.activity_settings, null);
		setContentView(settingView);

		// 修改密码
		relative_xiugaimima = (RelativeLayout) findViewById(R.id.relative_xiugaimima);
		linear_yijian = (RelativeLayout) findViewById(R.id.linear_yijian);
		relative_huancun = (RelativeLayout) findViewById(R.id.relative_huancun);
		relative_guanyuour = (RelativeLayout) findViewById(R.id.relative_guanyuour);
		relative_exit = (RelativeLayout) findViewById(R.id.relative_exit);
		viewExit = findViewById(R.id.view_exit);
		textview_size = (TextView) findViewById(R.id.textview_size);

		//标题栏
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		imButton_news = (ImageButton) findViewById(R.id.imButton_news);
		textView_title = (TextView) findViewById(R.id.textView_title);
		view_line = findViewById(R.id.view_line);

		// 标题栏
		imButton_news.setVisibility(View.INVISIBLE);
		imbutton_back.setVisibility(View.VISIBLE);
		textView_title.setText("设置");

		// A null or empty saved user id means nobody is logged in, so the password row, its
		// divider, the exit row and its divider are all hidden.
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		if (!TextUtils.isEmpty(userId)) {
				String loginType = SPUtils.getInstance(this).getData("LOGIN_TYPE", "0");
				// The password row and its divider show only when the saved login type is empty or
				// "0" (the default when nothing is saved); any other value, such as "2", hides
				// both.
				if (loginType ==null || TextUtils.isEmpty(loginType) || "0".equals(loginType)) {
					view_line.setVisibility(View.VISIBLE);
					relative_xiugaimima.setVisibility(View.VISIBLE);
				} else {
					relative_xiugaimima.setVisibility(View.GONE);
					view_line.setVisibility(View.GONE);
				}

		} else {
			//未登录
			relative_xiugaimima.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			relative_exit.setVisibility(View.GONE);
			viewExit.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void addLisenter() {
		imbutton_back.setOnClickListener(this);

		relative_xiugaimima.setOnClickListener(this);
		relative_huancun.setOnClickListener(this);
		relative_guanyuour.setOnClickListener(this);
		linear_yijian.setOnClickListener(this);
		relative_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back and exit checks are separate ifs, but a view can equal only one field, so at
		// most one branch runs per click.
		if (v == imbutton_back) {
			onBackPressed();
		}

		if (v == relative_exit) {
			exit();
		}

		// Feedback clicks are counted both in Umeng and in the app's own event log before the
		// feedback screen opens.
		if (v == linear_yijian) {   //意见反馈

			// 友盟统计
			MobclickAgent.onEvent(this, "mine_click_feedback");
			// 自有平台统计
			NetWorkUtil.getInitialize().getLogEvent(this, "mine_click_feedback");

			// 意见反馈
			startActivity(new Intent(this, YiJianFanKuiActivity.class));
		} else {
			if (v == relative_xiugaimima) {    //修改密码
				// 修改密码
				startActivity(new Intent(this, RegisterNextActivity.class).putExtra("type", 3));

			}
			if (v == relative_huancun) {    //清除缓存
				try {
					// 清除缓存
					ToastAlone.showToast(this, "正在清除...", Toast.LENGTH_SHORT);
					// This Handler is created on the UI thread, so the delayed task runs there.
					// Clearing starts 3000 ms after the "clearing" toast.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The files are deleted off the UI thread, which then shows the result.
							new Thread() {
								@Override
								public void run() {
									// These are the same three folders whose sizes onResume adds
									// up for the label.
									String[] directory = new String[]{Contants.PicCachePath, Contants.ApkCachePath, Contants.VideoCachePath};
									ImageLoader.getInstance().clearMemoryCache();
									ImageLoader.getInstance().clearDiskCache();
									DataCleanManager.cleanCustomCache(new String[]{Glide.getPhotoCacheDir(SettingsActivity.this).getPath()});
									DataCleanManager.cleanCustomCache(directory);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastAlone.showToast(SettingsActivity.this, "清除成功", Toast.LENGTH_SHORT);
											// The label is set to a fixed zero value here, not
											// measured again; the next onResume recomputes the
											// real size.
											textview_size.setText("0.0Byte");
										}
									});
								}
							}.start();
						}
					}, 3000);
				} catch (Exception e) {
					e.printStackTrace();
					ToastAlone.showToast(this, "清除失败", Toast.LENGTH_SHORT);
				}

			}
			if (v == relative_guanyuour) {    //关于我们
				startActivity(new Intent(this, GuanYuActivity.class));
			}
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there;
	 * it ignores the message contents and only copies the size string written by the onResume
	 * worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			textview_size.setText(size);
		}
	};

	private TextView textview_size;
	private TextView textView_title;
	private ImageButton imButton_news;
	private ImageButton imbutton_back;

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume starts a new thread. If measuring throws, no message is sent and the label
		// keeps its previous text.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					size = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(new File(Contants.PicCachePath)) +
							DataCleanManager.getFolderSize(new File(Contants.ApkCachePath)) +
							DataCleanManager.getFolderSize(new File(Contants.VideoCachePath)) +
							DataCleanManager.getFolderSize(StorageUtils.getOwnCacheDirectory(SettingsActivity.this, Contants.PicCachePath)));
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	// 退出当前用户（退出登录）
	public void exit() {

		// The dialog cannot be cancelled by back or an outside touch, so only its two buttons
		// close it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("退出")
				.setMessage("确认退出当前账号吗？")
				.setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The user id is read again here instead of reusing the field from
						// initViews.
						userId = SPUtils.getInstance(SettingsActivity.this).getData("LOGIN_USER", null);
						if ((userId != null) && (!TextUtils.isEmpty(userId.trim()))) {
							try {
								// The first local UserInfoDB row for this user supplies the
								// avatar, saved under LOGIN_USER_PICTURE, a separate key from
								// LOGIN_USER, which is cleared below.
								listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
								if ((listUserInfo != null) && (listUserInfo.size() > 0)) {
									userInfoDB = listUserInfo.get(0);

									// 保存头像
									SPUtils.getInstance(SettingsActivity.this)
											.saveData("LOGIN_USER_PICTURE", userInfoDB.getImg());
								} else {
									LogUtils.e("userInfoDB is null");
								}
							} catch (Exception e) {
								e.printStackTrace();
								userInfoDB = null;
							}
						}

						// From here on the steps run whether or not a user record was found or the
						// lookup threw.
						SPUtils.getInstance(SettingsActivity.this).saveData("LOGIN_USER", null);
						MainActivity.userStatusChange(null, null);

						YouzanSDK.userLogout(SettingsActivity.this);

						// Posts the plain string "isLive" on the default EventBus before the
						// screen closes.
						EventBus.getDefault().post("isLive");
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Does nothing beyond the dismissal AlertDialog already performs for its
					// buttons.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
}
