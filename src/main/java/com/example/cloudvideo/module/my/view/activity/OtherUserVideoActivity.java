/*
 * Lists the videos uploaded by the user whose id arrives in the "otherUserId" extra, fetching ten
 * at a time through MyPresenter, and lets viewers delete videos only when that id matches the
 * logged-in user. The presenter answers through the UserInfoView callbacks, mainly
 * onGetMyVideoListSuccess and deleteVideoSuccess, which merge into or reset userVideoList and the
 * shared page counter. The adapter reports checked rows as positions held as strings. The delete
 * path turns these back into indexes into userVideoList, so that list has to stay unchanged
 * between selecting and confirming. isEdit, isCheckAll and isCancleMore hold the editing state
 * that the click handlers set and the delete callback resets.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserDynamicBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.UserInfoView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.MyClipAdapter;
import com.example.cloudvideo.module.my.view.adapter.MyCollectionAdapter;
import com.example.cloudvideo.module.my.view.adapter.OtherVideoAdapter;
import com.example.cloudvideo.module.my.view.adapter.UserVideoAlbumAdapter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他用户的所有视频
 * 
 */
public class OtherUserVideoActivity extends BaseActivity implements UserInfoView,
		UserVideoAlbumAdapter.OnItemClickListener, MyCollectionAdapter.CollectCheckListener,
		MyClipAdapter.OnSwipeOrClickListener, MyRefreshListView.OnRefreshListener{
	
	@ViewInject(R.id.myRefreshListView)
	private MyRefreshListView myRefreshListView;   
	private ImageButton imbutton_back;
	private TextView tv_edite;//编辑按钮
	private RelativeLayout  relative_cancle_album;//取消专辑的布局
	private TextView tv_cancle_subscribe;//取消专辑操作按钮
	private CheckBox ck_select;//全选(操作专辑的)
	private MyPresenter myPresenter;  
	private OtherVideoAdapter videoAdapter;

	/**
	 * True when the pending delete came from the multi-select button and false for a single swipe
	 * delete. The confirm dialog and deleteVideoSuccess branch on it, and the dialog's cancel
	 * button clears it.
	 */
	private boolean isCancleMore;//是否多选要取消专辑
	private String userId;
	/**
	 * Row positions of the checked videos, as decimal strings. checkedVideo replaces the whole
	 * list with the one the adapter passes in.
	 */
	private List<String> checkIdList = new ArrayList<String>();//选中的位置

	private boolean  isEdit;//是否编辑中
	/**
	 * Position given to onDel; deleteVideoSuccess removes this row locally when a single delete
	 * succeeds.
	 */
	private int selectkPosition;//单个删除的位置
	private boolean isCheckAll;

	private List<UserVideoListBean.UserVideoBean> userVideoList =new ArrayList<UserVideoListBean.UserVideoBean>();

	private String otherUserId;
	@Override
	public void initViews() {
		if(getIntent().getExtras()!=null){
			otherUserId = getIntent().getExtras().getString("otherUserId", null);
		}
		setContentView(R.layout.activity_other_user_video);
		ViewUtils.inject(this);
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		tv_edite = (TextView) findViewById(R.id.tv_edite);
		relative_cancle_album =(RelativeLayout) findViewById(R.id.relative_cancle_album);
		tv_cancle_subscribe = (TextView) findViewById(R.id.tv_cancle_subscribe);
		ck_select = (CheckBox) findViewById(R.id.ck_select);

		userId = SPUtils.getInstance(this).getData("LOGIN_USER");

		// Editing is offered only when the logged-in id equals otherUserId. A missing extra or no
		// login leaves the list read-only, with the edit button hidden.
		if(otherUserId !=null && ! TextUtils.isEmpty(userId) && userId.equals(otherUserId)){
			videoAdapter= new OtherVideoAdapter(this, userVideoList, true);
			tv_edite.setVisibility(View.VISIBLE);
		}else{
			videoAdapter= new OtherVideoAdapter(this, userVideoList, false);
			tv_edite.setVisibility(View.GONE);
		}

		myRefreshListView.setAdapter(videoAdapter);
		videoAdapter.setCheckListener(this);
		videoAdapter.setmOnSwipeListener(this);
		videoAdapter.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// The presenter must exist before the first fetch, because getMyVideoListByServer calls it
		// directly.
		myPresenter = new MyPresenter(this,this);
		getMyVideoListByServer();
	}

	@Override
	public void addLisenter() {
		imbutton_back.setOnClickListener(this);
		tv_edite.setOnClickListener(this);
		tv_cancle_subscribe.setOnClickListener(this);
		ck_select.setOnClickListener(this);
		myRefreshListView.setOnRefreshListenter(this);
	}	


	@Override
	public void onClick(View v) {
		
		if(v == imbutton_back){
			finish();
		}

		//编辑按钮
		if(v == tv_edite){
			// Edit mode can only be entered with at least one loaded video; otherwise a notice
			// dialog is shown instead.
			if(userVideoList!=null && userVideoList.size()>0){
				editMyCollect();
			}else{
				noAbleCollectAlertDialog("你没有可编辑的视频");
			}
		}

		//全选
		if(v == ck_select){
			checkAllCollect();
		}

	
		//视频取消按钮
		if(v==tv_cancle_subscribe){
			// The multi-delete button does nothing while no row is checked.
			if(checkIdList!=null && checkIdList.size()>0){
				isCancleMore = true;
				cancleCollectAlert("确定删除视频吗？", checkIdList);
			}
		}
	}

	
	@Override
	public void onItemClick(int position, String data) {
		Intent intent = new Intent(this, SquareDetailActivity.class);
		// The adapter position indexes userVideoList directly, so list rows and adapter rows must
		// stay one-to-one.
		intent.putExtra("videoId", userVideoList.get(position).getId());
		startActivity(intent);
	}


	@Override
	public void onRefresh() {
		page=1;
		getMyVideoListByServer();
	}
	@Override
	public void onLoadeMore() {
		// If this page comes back empty, onGetMyVideoListSuccess decrements the counter again, so
		// repeated load-more at the end does not run past the last page.
		page++;
		getMyVideoListByServer();
	
	};

	/**点击编辑*/
	private void editMyCollect() {
		if(!isEdit){
			isEdit = true;
			relative_cancle_album.setVisibility(View.VISIBLE);
			tv_edite.setText(R.string.string_subscribe_album_complete);
			videoAdapter.setCheck(true);
		}else{
			// Leaving edit mode also clears select-all, the checkbox and the adapter's checks, and
			// greys the delete button, so the next edit starts with nothing selected.
			isEdit = false;
			isCheckAll = false;
			relative_cancle_album.setVisibility(View.GONE);
			ck_select.setChecked(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
			tv_edite.setText(R.string.string_subscribe_album_edit);
			videoAdapter.setCheckAll(false);
			videoAdapter.setCheck(false);
		}
	}
	/**全选或取消全选*/
	private void checkAllCollect() {

		// Toggles between checking every row and clearing every check, colouring the delete button
		// to match.
		if(!isCheckAll){
			isCheckAll = true;
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
			videoAdapter.setCheckAll(true);
			videoAdapter.checkVideoAll();
			
		}else{
			isCheckAll =false;
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
			videoAdapter.setCheckAll(false);
			videoAdapter.clearVideoList();
		}
	}	

	/**删除视频或专辑提示*/
	private void cancleCollectAlert(String msg,final List<String> checkIds) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For a single swipe delete, that row's position is dropped from
						// checkIdList, so the selection no longer names the row that
						// deleteVideoSuccess will remove.
						if(!isCancleMore){
							if(checkIdList!=null && checkIdList.size()>0 && checkIdList.contains(checkIds.get(0))){
								checkIdList.remove(checkIds.get(0));
							}
						}
						// A multi delete sends every checked position; a single delete sends only
						// the one-element list built in onDel.
						if(isCancleMore){
							deleteVideoToServer(checkIdList);
						}else{
							deleteVideoToServer(checkIds);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling leaves the mode flag in its single-delete default for the
						// next dialog.
						isCancleMore =false;
					}
				}).create().show();
	}
	/**没有可编辑视频提示*/
	private void noAbleCollectAlertDialog(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}


	/**视频行选中listener*/
	@Override
	public void checkedVideo(List<String> albumIdList) {
		// Called by the adapter whenever checks change. The delete button is enabled and turned
		// orange only while at least one row is checked.
		this.checkIdList  = albumIdList;
		if (this.checkIdList != null && this.checkIdList.size() > 0 ) {
			tv_cancle_subscribe.setEnabled(true);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_dfa068));
		} else {
			tv_cancle_subscribe.setEnabled(false);
			tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		}
	}
	
	/**删除视频或专辑*/
	@Override
	public void onDel(int position) {
		selectkPosition = position;
		isCancleMore = false;
		List<String> albumids = new ArrayList<String>();
		// The position is wrapped as a string so that single and multi deletes share the format
		// that deleteVideoToServer parses.
		albumids.add(String.valueOf(position));
	    cancleCollectAlert("确定删除视频吗？",albumids);
	}
	

	/**获取个人视频*/
	  public void	getMyVideoListByServer(){
		  Map<String , String> params = new HashMap<String, String>();
		  // A page size of 10 matches the check in onGetMyVideoListSuccess that hides the footer
		  // when the first page is short.
		  params.put("orderRule","1");
		  params.put("pageSize","10");
		  params.put("page", page+"");
		  params.put("otherUserId", otherUserId);
		  myPresenter.getMyVideoListByServer(params);
	  }

	/**删除视频*/
	private void deleteVideoToServer(List<String> checkIds) {
		ArrayMap<String , String> params = new ArrayMap<String, String>();
		String videoId = null;
		StringBuilder sb = new StringBuilder();
		// A null or empty selection sends no request at all.
		if(checkIds!=null && checkIds.size()>0){
			for(int i=0;i<checkIds.size();i++){
				// Each string is parsed back to an index into userVideoList. For example, checkIds
				// ["0","2"] with ids 11 and 33 at those rows builds "11,33,", and the trailing
				// comma is cut below to give "11,33".
				sb.append(userVideoList.get(Integer.valueOf(checkIds.get(i))).getId()+",");
			}
			if( sb.toString().endsWith(",")){
				videoId = sb.toString().substring(0, sb.toString().length()-1);
			}
			params.put("videoId", videoId);
			myPresenter.deleteVideoToServer(params);
		}
	}



	@Override
	public void onGetMyVideoListSuccess(
			List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
		if(userVideoBeanList!=null && userVideoBeanList.size()>0){
			myRefreshListView.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(this, null,"还没有上传视频", R.drawable.icon_search_no_result).hidden();
			// Page 1 replaces the list, so a pull refresh drops stale rows; later pages append.
			if(page==1){
				userVideoList.clear();
			}
			userVideoList.addAll(userVideoBeanList);
			videoAdapter.notifyDataSetChanged() ;

			// Fewer than 10 rows on the first page means there is no second page, so the load-more
			// footer is hidden.
			if(page==1 && userVideoBeanList.size()<10){
				myRefreshListView.setIsShowFooter(false);
			}
		}else{
			// An empty later page rolls the counter back and marks the end of data. An empty first
			// page hides the list and shows the placeholder.
			if(page>1){
				page--;
				myRefreshListView.setNoMoreData();
			}else{
				myRefreshListView.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(this, null,"还没有上传视频", R.drawable.icon_search_no_result).show();
			}
		}
	}
	@Override
	public void onGetMyAlbumListSuccess(
			List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

	}
	@Override
	public void deleteVideoSuccess() {

		// A single delete removes just that row locally. A multi delete reloads from page 1,
		// because removing several positions shifts the ones behind them.
		if(!isCancleMore){//单个删除处理
			userVideoList.remove(selectkPosition);
			videoAdapter.notifyDataSetChanged();
			if(userVideoList!=null && userVideoList.size()==0){
				tv_edite.setVisibility(View.GONE);
			}
		}else{
			page=1;
			getMyVideoListByServer();
		}

		// Leaves edit mode completely, matching the reset in editMyCollect, and disables the
		// delete button until new checks arrive.
		videoAdapter.clearVideoList();
		isEdit=isCheckAll=false;
		ck_select.setChecked(false);
		relative_cancle_album.setVisibility(View.GONE);
		videoAdapter.setCheckAll(false);
		tv_edite.setText(R.string.string_subscribe_album_edit);
		videoAdapter.setCheck(false);
		tv_cancle_subscribe.setBackgroundColor(getResources().getColor(R.color.color_c2c2c2));
		tv_cancle_subscribe.setEnabled(false);
		// In the multi-delete branch, the list here still holds the old rows, because the reload
		// has not answered yet.
		if(userVideoList==null || userVideoList.size()<=0){
			tv_edite.setVisibility(View.GONE);
			ContentNoneManager.getInstance().setData(this, null, "您还未发布任何视频", R.drawable.icon_video_collect_none).show();
		}
		ToastAlone.showToast(this, "删除成功", Toast.LENGTH_SHORT);
		// The opener (the personal page) reloads the profile, whose video count changed.
		setResult(RESULT_OK);
	}
	@Override
	public void getUserDynamicListSuccess(List<UserDynamicBean> dynamicList) {

	}
	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean.OtherBean otherBean) {
		
	}
	@Override
	public void showProgressDialog(String message) {
		// While pull-to-refresh shows its own indicator, the blocking dialog is skipped.
		if(!myRefreshListView.isRefreshing()){
			super.showProgressDialog(message);
		}
	}


	@Override
	public void canleProgressDialog() {
		// Mirrors showProgressDialog: a running refresh is finished instead of dismissing a dialog
		// that was never shown.
		if(!myRefreshListView.isRefreshing()){
			super.canleProgressDialog();
		}else{
			myRefreshListView.onRefreshComplete();
		}
	}
}
