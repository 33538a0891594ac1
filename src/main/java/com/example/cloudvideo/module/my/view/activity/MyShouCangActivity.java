/*
 * Shows the user's paged list of favourites and lets them open an entry or remove one or many. The
 * presenter loads pages of 10 into collectList and reports back through getCollectionListSuccess.
 * A swipe menu removes a single row, while edit mode shows checkboxes so several rows can be
 * removed at once. Rows are tracked by list position kept as strings, and these are turned into
 * server ids only when the removal request is built. isCancleMore and selectkPosition carry the
 * single or batch choice from the confirmation dialog through to cancleMyCollectionSuccess, which
 * edits collectList to match.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CollectionBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.my.iview.CollectionView;
import com.example.cloudvideo.module.my.view.adapter.MyCollectionAdapter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.UrlToTargetUitl;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.util.YanZhiUrlManager;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshScrollViewNew;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenu;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuCreator;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuItem;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShouCangActivity extends BaseActivity implements CollectionView,MyCollectionAdapter.CollectCheckListener,SwipeMenuListView.OnMenuItemClickListener,AdapterView.OnItemClickListener{
	/**
	 * Holds the swipe menu created in initViews; the menu's only item is the one that removes a
	 * favourite.
	 */
	private SwipeMenuListView shouCangListView;
	private ImageButton imbutton_back;
	private TextView tv_edite;
	//订阅事辑相关的控件
	private RelativeLayout relative_cancle_album;
	private TextView tv_cancle_subscribe;
	private CheckBox ck_select;
	//取消订阅事辑相关
	private boolean isEdit;//是否在编辑状态
	private boolean isCheckAll;//是否全选
	/**
	 * True for a batch removal from the bottom bar and false for a single swipe removal;
	 * cancleMyCollectionSuccess reads it to decide how to update collectList.
	 */
	private boolean isCancleMore;//是否批量取消订阅事辑
	/**
	 * Entries are list positions as strings, such as "0" and "2", not collection ids; checkedVideo
	 * replaces this list with the adapter's list.
	 */
	private List<String> checkIdList = new ArrayList<String>();
	/**
	 * Created only on a first-page load or after a partial batch removal, so it is null until the
	 * first non-empty page arrives.
	 */
	private MyCollectionAdapter myCollectionAdapter;
	private PullToRefreshScrollViewNew pullToRefreshScrollView;
	private ScrollView mScrollView;
	private View view;
	private ShouCangPresenter shouCangPresenter;
	/**
	 * The row position of the last swipe removal, used by cancleMyCollectionSuccess to drop that
	 * row.
	 */
	private int selectkPosition;
	private List<CollectionBean> collectList = new ArrayList<CollectionBean>();
	/**
	 * Scratch list used only during a partial batch removal to gather the rows that stay; it is
	 * cleared right after use.
	 */
	private List<CollectionBean> residueCollectList  = new ArrayList<CollectionBean>();
	
	@Override
	public void initViews() {
		// The favourites list is inflated separately and placed inside the pull-to-refresh scroll
		// view, so pulling down reloads and pulling up fetches the next page.
		view = LayoutInflater.from(this).inflate(R.layout.activity_my_shoucang, null);
		View viewContent = LayoutInflater.from(this).inflate(R.layout.activity_swipe_subscribe_album, null);
		pullToRefreshScrollView = (PullToRefreshScrollViewNew) view.findViewById(R.id.prScrollView_news);
		// Paging needs an explicit pull up, because scroll-to-end loading is turned off.
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setScrollLoadEnabled(false);
		pullToRefreshScrollView.scrollTo(0, 0);
		mScrollView = pullToRefreshScrollView.getRefreshableView();
		mScrollView.addView(viewContent);
		setContentView(view);
		shouCangListView = (SwipeMenuListView) viewContent.findViewById(R.id.prListView_news);
		shouCangListView.setDividerHeight(0);
		// Builds one 90dp grey menu item for every row, so onMenuItemClick only ever sees index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "cancel collection" item
				SwipeMenuItem drawingItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				drawingItem.setBackground(new ColorDrawable(Color.rgb(0xC0, 0xC0, 0xC0)));
				// set item width
				drawingItem.setWidth(Utils.dip2px(MyShouCangActivity.this, 90));
				// set item title
				drawingItem.setTitle("取消\n收藏");
				// set item title color and fontsize
				drawingItem.setTitleColor(Color.WHITE);
				drawingItem.setTitleSize(15);
				menu.addMenuItem(drawingItem);
			}
		};
		shouCangListView.setMenuCreator(creator);
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		tv_edite = (TextView) findViewById(R.id.tv_edite);
		relative_cancle_album = (RelativeLayout) findViewById(R.id.relative_cancle_album);
		tv_cancle_subscribe = (TextView) findViewById(R.id.tv_cancle_subscribe);
		ck_select = (CheckBox) findViewById(R.id.ck_select);
	}

	@Override
	public void initData() {
		shouCangPresenter = new ShouCangPresenter(this, this);
		page = 1;
		// Loads the first page as soon as the presenter exists.
		getCollectionListByServer();
	}
	@Override
	public void addLisenter() {
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener<ScrollView>() {

			// A pull down restarts at page 1, which makes getCollectionListSuccess replace the
			// list and reset edit mode.
			@Override
			public void onPullDownToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
				page = 1;
				getCollectionListByServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBaseNew<ScrollView> refreshView) {
				// Moves on to the next page; if that page comes back empty,
				// getCollectionListSuccess steps the counter back.
				page++;
				getCollectionListByServer();
			}
		});
		imbutton_back.setOnClickListener(this);
		tv_edite.setOnClickListener(this);
		tv_cancle_subscribe.setOnClickListener(this);
		ck_select.setOnClickListener(this);
		shouCangListView.setOnItemClickListener(this);
		shouCangListView.setOnMenuItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == imbutton_back){
			finish();
		}
		// Edit mode can only be entered when there are rows, and only then has the adapter been
		// created; otherwise a notice dialog is shown.
		if(v == tv_edite){
			if(collectList != null && collectList.size() > 0){
				editMyCollect();
			}else{
				noAbleCollectAlertDialog("没有可编辑的内容！");
			}
		}
		if(v == ck_select){
			checkAllCollect();
		}
		// Batch removal asks for confirmation only when at least one row is checked.
		if(v == tv_cancle_subscribe){
			if(checkIdList != null && checkIdList.size() > 0){
				isCancleMore = true;
				cancleCollectAlert("确认取消收藏吗？", checkIdList);
			}
		}
	}
	
	/**
	 * Toggles edit mode. Leaving it clears select-all, greys the remove button and hides the
	 * checkboxes again.
	 */
	private void editMyCollect(){
		if(!isEdit){
			isEdit = true;
			relative_cancle_album.setVisibility(View.VISIBLE);
			tv_edite.setText(R.string.string_subscribe_album_complete);
			myCollectionAdapter.setVisiableCheck(true);
		}else{
			isEdit = false;
			isCheckAll = false;
			relative_cancle_album.setVisibility(View.GONE);
			ck_select.setChecked(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
			tv_edite.setText(R.string.string_subscribe_album_edit);
			myCollectionAdapter.setisCheckAll(false);
			myCollectionAdapter.setVisiableCheck(false);
		}
	}
	
	/**
	 * Toggles select-all. The adapter fills or clears its own checked list, which is expected to
	 * come back here through checkedVideo.
	 */
	private void checkAllCollect(){
		if(!isCheckAll){
			isCheckAll = true;
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
			myCollectionAdapter.setisCheckAll(true);
			myCollectionAdapter.checkAlbumAll();
		}else{
			isCheckAll = false;
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
			myCollectionAdapter.setisCheckAll(false);
			myCollectionAdapter.clearCheckList();
		}
	}
	
	private void noAbleCollectAlertDialog(String message){
		new AlertDialog.Builder(MyShouCangActivity.this)
		.setMessage(message)
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
		.create()
		.show();
	}
	
	/**
	 * For a single removal, checkIds holds one position; for a batch it is checkIdList itself.
	 */
	private void cancleCollectAlert(String message,final List<String> checkIds) {// 单条及批量取消收藏的确认弹窗
		android.content.DialogInterface.OnClickListener listener1 = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// When a swiped row is also checked, its position is taken out of checkIdList so
				// the checked set no longer names a row about to go.
				if(!isCancleMore){//判定是否是取消单个事辑
					if(checkIdList != null && checkIdList.size() > 0){
						if(checkIdList.contains(checkIds.get(0))){
							checkIdList.remove(checkIds.get(0));
						}
					}
				}
				// Recomputes select-all from counts. For example, 5 checked of 5 rows is true,
				// which makes a batch success clear the whole list.
				isCheckAll = checkIdList != null && collectList != null && checkIdList.size() == collectList.size() ? true : false;
				if(isCancleMore){
					cancleMyCollectionByServer(checkIdList);
				}else{
					cancleMyCollectionByServer(checkIds);
				}
				
			}
		};
		android.content.DialogInterface.OnClickListener listener2 = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling the dialog drops the batch flag, so a later swipe removal is not
				// treated as a batch.
				isCancleMore = false;
			}
		};
		new AlertDialog.Builder(this).setMessage(message)
		.setPositiveButton("确定", listener1).setNegativeButton("取消", listener2)
		.create().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens a detail screen chosen by the row's type string; unknown types, and club rows with
		// an empty url, do nothing.
		if("video".equals(collectList.get(position).getType())){
			startActivity(new Intent(MyShouCangActivity.this, SquareDetailActivity.class).putExtra("videoId", collectList.get(position).getTargetId()));
		}else if("album".equals(collectList.get(position).getType())){
			startActivity(new Intent(MyShouCangActivity.this, AlbumDetailListActivity.class).putExtra("albumId", collectList.get(position).getTargetId()));
		}else if("topic".equals(collectList.get(position).getType())){
			startActivity(new Intent(MyShouCangActivity.this, TopicDetailActivity.class)
			.putExtra("topicId", collectList.get(position).getTargetId()).putExtra("topicName", collectList.get(position).getName()));
		}else if("club".equals(collectList.get(position).getType())){
			if(!TextUtils.isEmpty(collectList.get(position).getUrl())){
				Map<String, String> valueMaps = YanZhiUrlManager.getYanZhiUrlManager().parseUrl(collectList.get(position).getUrl());
				// A club url with a "type" parameter goes to the generic url router; a url with no
				// parameters, or with no type, falls back to skipToTarget.
				if(valueMaps != null){
					String type = valueMaps.get("type");
					if(type != null){
						UrlToTargetUitl.GoToTarget(MyShouCangActivity.this, collectList.get(position).getUrl(), collectList.get(position).getName(), -1);
					}else{
						skipToTarget(position);
					}
				}else{
					skipToTarget(position);
				}
			}
		}
	}
	
	/**
	 * The youzan.com test must come first, because those urls also start with "http". Any url
	 * matching neither test opens nothing.
	 */
	private void skipToTarget(int position){
		if(collectList.get(position).getUrl().contains("youzan.com")){
			Intent intent = new Intent(MyShouCangActivity.this,YouzanActivity.class);
			intent.putExtra("uri", collectList.get(position).getUrl());
			if(collectList.get(position).getName() != null && !TextUtils.isEmpty(collectList.get(position).getName().trim())){
				intent.putExtra("title", collectList.get(position).getName());
			}else{
				// The shop screen always gets a title, with "详情" as the fallback; the web screen
				// below only gets one when the name is not blank.
				intent.putExtra("title", "详情");
			}
			intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
			intent.putExtra("clubId", collectList.get(position).getId());
			startActivity(intent);
		}else if(collectList.get(position).getUrl().startsWith("http")){
			Intent intent = new Intent(MyShouCangActivity.this,HuoDongWebActivity.class);
			intent.putExtra("uri", collectList.get(position).getUrl());
			if(collectList.get(position).getName() != null && !TextUtils.isEmpty(collectList.get(position).getName().trim())){
				intent.putExtra("title", collectList.get(position).getName());
			}
			intent.putExtra("shareType", ShareTypeCode.CLUB_SHARE);
			intent.putExtra("clubId", collectList.get(position).getId());
			startActivity(intent);
		}
	}
	
	/**
	 * Called by the adapter whenever the checked set changes. The remove button is enabled and
	 * coloured only while at least one row is checked.
	 */
	@Override
	public void checkedVideo(List<String> albumIdList) {
		checkIdList = albumIdList;
		if(albumIdList != null && albumIdList.size() > 0){
			tv_cancle_subscribe.setEnabled(true);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
		}else{
			tv_cancle_subscribe.setEnabled(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		}
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position is saved before the dialog opens because the success callback reads it
		// later to remove the row.
		selectkPosition = position;
		switch (index) {
		case 0:
			isCancleMore = false;
			List<String> checkIds = new ArrayList<String>();
			// The position goes in as a string to match the format of checkIdList.
			checkIds.add(String.valueOf(position));
			cancleCollectAlert("确认取消收藏吗？", checkIds);
			break;
		}
		return false;
	}
	
	/**
	 * Uses the shared page counter, so pull down and pull up set it before calling here.
	 */
	public void getCollectionListByServer(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "10");
		params.put("page", page + "");
		shouCangPresenter.getCollectionListByServer(params);
	}

	/**
	 * Maps each position to its row id and joins them with commas. For example, positions
	 * ["0","2"] with ids 11 and 13 give ids=11,13. Nothing is sent for an empty or null list.
	 */
	private void cancleMyCollectionByServer(List<String> checkIds){
		Map<String, String> params = new HashMap<String, String>();
		String videoId = null;
		StringBuilder sb = new StringBuilder();
		if(checkIds != null && checkIds.size() > 0){
			for (int i = 0; i < checkIds.size(); i++) {
				sb.append(collectList.get(Integer.valueOf(checkIds.get(i))).getId() + ",");
			}
			if(sb.toString().endsWith(",")){
				videoId = sb.toString().substring(0, sb.toString().length() - 1);
			}
			params.put("ids", videoId);
			shouCangPresenter.cancleMyCollectionByServer(params);
		}
	}

	@Override
	public void getCollectionListSuccess(List<CollectionBean> collectList) {
		// A non-empty page hides the empty-state view and shows the list and the edit button.
		if(collectList != null && collectList.size() > 0){
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(this,null, "您还未收藏任何内容", R.drawable.icon_video_collect_none).hidden();
			tv_edite.setVisibility(View.VISIBLE);
			// Later pages are appended to the current adapter; page 1 replaces the data, rebuilds
			// the adapter and leaves edit mode.
			if(page > 1){
				shouCangListView.setVisibility(View.VISIBLE);
				this.collectList.addAll(collectList);
				myCollectionAdapter.notifyDataSetChanged();
			}else{
				if(this.collectList != null){
					this.collectList.clear();
				}
				this.collectList.addAll(collectList);
				shouCangListView.setVisibility(View.VISIBLE);
				myCollectionAdapter = new MyCollectionAdapter(this,this.collectList);
				shouCangListView.setAdapter(myCollectionAdapter);
				myCollectionAdapter.setVideoCheckListener(this);
				// A fresh list means old checked positions would point at the wrong rows, so they
				// are dropped.
				checkIdList = new ArrayList<String>();
				isEdit = false;
				isCheckAll = false;
				ck_select.setChecked(false);
				relative_cancle_album.setVisibility(View.GONE);
				tv_edite.setText(R.string.string_subscribe_album_edit);
				tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
				tv_cancle_subscribe.setEnabled(false);
			}
		}else{
			// An empty later page undoes the increment so the next pull up asks for the same page,
			// then marks no more data. An empty page 1 shows the empty state instead.
			if(page > 1){
				page--;
				pullToRefreshScrollView.setNoMoreData();
			}else{
				tv_edite.setVisibility(View.GONE);
				pullToRefreshScrollView.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(this,null, "您还未收藏任何内容", R.drawable.icon_video_collect_none).show();
			}
		}
	}

	@Override
	public void cancleMyCollectionSuccess() {
		// A single removal deletes the saved row position in place.
		if(!isCancleMore){
			collectList.remove(selectkPosition);
			myCollectionAdapter.notifyDataSetChanged();
			if(collectList != null && collectList.size() == 0){
				tv_edite.setVisibility(View.GONE);
			}
		}else {
			// A full batch clears everything. A partial batch keeps only the rows whose positions
			// were not checked, then sets a new adapter so positions start again from 0.
			if(isCheckAll){//如果是全选
				if(collectList != null){
					collectList.clear();
				}
			}else{
				if(collectList != null && checkIdList != null){
					for (int i = 0; i < collectList.size(); i++) {
						if(!checkIdList.contains(String.valueOf(i))){
							residueCollectList.add(collectList.get(i));
						}
					}
					collectList.clear();
					for (int j = 0; j < residueCollectList.size(); j++) {
						collectList.add(residueCollectList.get(j));
					}
					residueCollectList.clear();
					myCollectionAdapter = new MyCollectionAdapter(this,collectList);
					shouCangListView.setAdapter(myCollectionAdapter);
					myCollectionAdapter.setVideoCheckListener(this);
				}
			}
		}
		// Whichever path ran, edit mode, select-all and the remove button are reset, because the
		// old positions no longer match the rows.
		myCollectionAdapter.clearCheckList();
		isEdit = false;
		isCheckAll = false;
		ck_select.setChecked(false);
		relative_cancle_album.setVisibility(View.GONE);
		myCollectionAdapter.setisCheckAll(false);
		tv_edite.setText(R.string.string_subscribe_album_edit);
		myCollectionAdapter.setVisiableCheck(false);
		tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		tv_cancle_subscribe.setEnabled(false);
		// Shows the empty-state view once the last favourite has been removed.
		if(collectList == null || collectList.size() <= 0){
			tv_edite.setVisibility(View.GONE);
			pullToRefreshScrollView.setVisibility(View.GONE);
			ContentNoneManager.getInstance().setData(this,null, "您还未收藏任何内容", R.drawable.icon_topic_collect_none).show();
		}
		ToastAlone.showToast(this, "取消成功", Toast.LENGTH_SHORT);
	}

	@Override
	public void shouCangSuccess() {

	}

	@Override
	public void cancleShouCangSuccess() {

	}
	
	@Override
	public void getCollectTopicSuccess() {
		
	}

	@Override
	public void getCancelCollectTopicSuccess() {
		
	}
	@Override
	public void showProgressDialog(String message) {
		// No blocking dialog is shown during a pull, since the pull header already shows progress.
		if(!pullToRefreshScrollView.isPullRefreshing()&&!pullToRefreshScrollView.isPullLoading()){
			super.showProgressDialog(message);
		}
	}
	@Override
	public void canleProgressDialog() {
		// When a request that began with a pull ends, the pull headers are closed instead of a
		// dialog.
		if(!pullToRefreshScrollView.isPullRefreshing()&&!pullToRefreshScrollView.isPullLoading()){
			super.canleProgressDialog();
		}else{
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}
	}
}
