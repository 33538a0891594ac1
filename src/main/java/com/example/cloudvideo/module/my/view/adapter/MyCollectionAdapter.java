/*
 * Turns a list of CollectionBean entries into list rows, each showing a cover image, a name, an
 * info line and a badge that depends on the entry type, plus a checkbox used in selection mode.
 * The selection is kept in checkVideo as row positions written as strings. A checkbox tap,
 * checkAlbumAll and clearCheckList each change that list and then hand all of it to the registered
 * CollectCheckListener. setVisiableCheck and setisCheckAll only set flags that getView reads, then
 * redraw through notifyDataSetChanged. Set the listener before any checkbox tap or bulk call,
 * because every one of those paths calls it directly.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.CollectionBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

	private Context myContext;
	/**
	 * The caller's list is kept as it is, not copied, so a change the caller makes to it appears
	 * after the next notifyDataSetChanged.
	 */
	private List<CollectionBean> collectLists;
	

	public MyCollectionAdapter(
			Context myContext,
			List<CollectionBean> collectLists) {
		this.myContext = myContext;
		this.collectLists = collectLists;
		// checkVideo starts empty here, so the contains checks in getView and in the tap handler
		// work from the first bind onward.
		checkVideo = new ArrayList<>();
	}

	/**
	 * While isCheck is true, every bound row shows its checkbox; while it is false, the checkbox
	 * is GONE.
	 */
	private boolean isCheck;
	private boolean checkAll;
	public void setVisiableCheck(boolean isCheck) {
		this.isCheck = isCheck;
		notifyDataSetChanged();
	}
	/**
	 * With true every checkbox shows ticked on the next bind; with false each shows whether its
	 * position is in checkVideo, which is left unchanged.
	 */
	public void setisCheckAll(boolean checkAll) {
		this.checkAll = checkAll;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return collectLists.size();
	}

	@Override
	public Object getItem(int position) {
		return collectLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel;

		// A recycled row view already carries its holder as a tag, so the child views are looked
		// up only once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_shoucang_item, parent, false);
			viewHodel=new ViewHodel(convertView);
			convertView.setTag(viewHodel);
		}else{
			viewHodel = (ViewHodel) convertView.getTag();
		}
		
		if(isCheck){
			viewHodel.ck_select.setVisibility(View.VISIBLE);			
		}else{
			viewHodel.ck_select.setVisibility(View.GONE);
		}
		// Example: with checkAll false and checkVideo ["0","2"], rows 0 and 2 show ticked and row
		// 1 shows unticked. With checkAll true, all three show ticked even though checkVideo is
		// unchanged.
		viewHodel.ck_select.setChecked(checkAll || checkVideo.contains(String.valueOf(position)));

		CollectionBean collectionBean = collectLists.get(position);

		// These resets undo whatever the recycled view showed for its previous entry. For example,
		// a view that showed an album update date would otherwise keep that date when it is reused
		// for a video.
		viewHodel.ivPlay.setVisibility(View.GONE);
		viewHodel.imageAlbumSign.setVisibility(View.GONE);
		viewHodel.tvUpdateTime.setText("");
		viewHodel.timeTextView.setTextColor(myContext.getResources().getColor(R.color.color_666666));

		if("video".equals(collectionBean.getType())) {
			viewHodel.ivPlay.setVisibility(View.VISIBLE);
		} else if("club".equals(collectionBean.getType())) {
			viewHodel.imageAlbumSign.setVisibility(View.VISIBLE);
			viewHodel.imageAlbumSign.setImageResource(R.drawable.icon_home_activity_sign);
			viewHodel.timeTextView.setTextColor(myContext.getResources().getColor(R.color.color_ff904c));

		} else if("album".equals(collectionBean.getType())) {
			viewHodel.imageAlbumSign.setVisibility(View.VISIBLE);
			viewHodel.imageAlbumSign.setImageResource(R.drawable.icon_home_album_sign);
			// An update time of 0 counts as none, so the label keeps the empty text set above. Any
			// other value is read as epoch milliseconds by Date and printed as yyyy-MM-dd between
			// the fixed prefix and suffix.
			if(collectionBean.getUpdateTime() != 0) {
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				viewHodel.tvUpdateTime.setText("更新至" + sf.format(new Date(collectionBean.getUpdateTime())) + "期");
			}
		} else if("topic".equals(collectionBean.getType())) {
			viewHodel.imageAlbumSign.setVisibility(View.VISIBLE);
			viewHodel.imageAlbumSign.setImageResource(R.drawable.icon_home_topic_sign);
		}
		ImageLoader.getInstance().displayImage(collectionBean.getCover(), viewHodel.videoImageView, ILDisplayOptionConfig.videoOptions);
		viewHodel.timeTextView.setText(collectionBean.getInfo());
		viewHodel.videoNameTextView.setText(collectionBean.getName());

		// The tag carries this bind's position, and the click handler reads the position back from
		// the tag rather than from the loop variable.
		viewHodel.ck_select.setTag(position);
		viewHodel.ck_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap toggles one entry. Example: a tap on row 3 with checkVideo [] gives
				// ["3"], and a second tap removes "3" again. Because the argument is a String,
				// remove deletes that value, not the item at that index.
				int ps=Integer.valueOf(v.getTag().toString());
				if(checkVideo.contains(String.valueOf(ps))){
					checkVideo.remove(String.valueOf(ps));
				}else{
					checkVideo.add(String.valueOf(ps));
				}
				checkListener.checkedVideo(checkVideo);
			}
		});
		return convertView;
	}
	
	
	 /**
	  * The field is public, so callers can read the selected positions directly as well as through
	  * the listener.
	  */
	 public List<String> checkVideo;
	private CollectCheckListener checkListener;
	public void setVideoCheckListener(CollectCheckListener checkListener){
		this.checkListener=checkListener;
	}
	public interface CollectCheckListener {
		public void checkedVideo(List<String> checkVideo);
	}

	/**
	 * The selection is replaced with every position. For example, 3 rows give ["0","1","2"]. If
	 * the list is empty or null, nothing changes and the listener is not called.
	 */
	public void checkAlbumAll(){		
		if (checkVideo!=null&&collectLists!=null&&collectLists.size()>0) {
			checkVideo.clear();
			for (int i = 0; i < collectLists.size(); i++) {
				checkVideo.add(String.valueOf(i));
			}
			checkListener.checkedVideo(checkVideo);
		}
	}

	/**
	 * The listener is called only when there was something to clear, so clearing an empty
	 * selection sends no notice.
	 */
	public void clearCheckList(){		
		if (checkVideo!=null&&checkVideo.size()>0) {
			checkVideo.clear();
			checkListener.checkedVideo(checkVideo);
		}
	}

	/**
	 * Holds the row's child views, found once by id when the row view is inflated.
	 */
	public class ViewHodel{
		CheckBox ck_select;
		ImageView videoImageView;
		TextView timeTextView;
		TextView videoNameTextView;
		TextView tvUpdateTime;
		ImageView imageAlbumSign;
		ImageView ivPlay;

		public ViewHodel(View v){
			ck_select=(CheckBox)v.findViewById(R.id.ck_select);
			timeTextView = (TextView) v
					.findViewById(R.id.textView_shoucang_time);
			videoNameTextView = (TextView) v
					.findViewById(R.id.textView_video_name);
			tvUpdateTime = (TextView) v
					.findViewById(R.id.tvUpdateTime);
			videoImageView = (ImageView) v
					.findViewById(R.id.imageView_xianshi);
			imageAlbumSign = (ImageView) v
					.findViewById(R.id.imageAlbumSign);
			ivPlay = (ImageView) v
					.findViewById(R.id.ivPlay);
		}
	}

}
