/*
 * Turns a user's video entries into list rows that show a title, a cover, a hit count, a relative
 * creation time and an optional album title. Each row can also show a selection checkbox, a
 * swipe-out delete button and a tappable cover. Selection works as in MyCollectionAdapter:
 * checkVideo holds row positions as strings, and each tap or bulk call sends the whole list to the
 * shared CollectCheckListener type. Delete and cover taps go to listeners from MyClipAdapter and
 * UserVideoAlbumAdapter. Those two are null-checked, but the selection listener must be set before
 * any checkbox tap or checkVideoAll/clearVideoList call.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.XRecyclerView.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OtherVideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserVideoListBean.UserVideoBean> userVideoList;
    private LayoutInflater inflater;

    public OtherVideoAdapter(Context mContext,
                               List<UserVideoListBean.UserVideoBean> userVideoList,
                               boolean isSwipeEnable) {
        this.mContext = mContext;
        this.userVideoList = userVideoList;
        // The swipe flag is set once here, so every row this adapter binds gets the same swipe
        // setting.
        this.isSwipeEnable = isSwipeEnable;
        inflater = LayoutInflater.from(mContext);
        // checkVideo starts empty, so the contains checks in getView are valid from the first
        // bind.
        checkVideo = new ArrayList<>();
    }

    /**
     * While isCheck is true, every bound row shows its checkbox; otherwise the checkbox is GONE.
     */
    private boolean isCheck;
    public void setCheck(boolean check) {
        this.isCheck = check;
        notifyDataSetChanged();
    }

    private boolean checkAll;
    /**
     * With true every checkbox shows ticked on the next bind; with false each shows whether its
     * position is in checkVideo, which is left unchanged.
     */
    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
        notifyDataSetChanged();
    }
    private MyCollectionAdapter.CollectCheckListener checkListener;
    public void setCheckListener(MyCollectionAdapter.CollectCheckListener checkListener){
        this.checkListener=checkListener;
    }
    private MyClipAdapter.OnSwipeOrClickListener mOnSwipeListener;
    public void setmOnSwipeListener(MyClipAdapter.OnSwipeOrClickListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    private boolean isSwipeEnable;
    private UserVideoAlbumAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(UserVideoAlbumAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public int getCount() {
        return userVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return userVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_my_video_list_item,parent,false);
            viewHolder = new VideoViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (OtherVideoAdapter.VideoViewHolder) convertView.getTag();
        }
        viewHolder.tv_video_title.setText(userVideoList.get(position).getName());
        ImageLoader.getInstance().displayImage(userVideoList.get(position).getImg(), viewHolder.image_xianshi, ILDisplayOptionConfig.videoOptions);
        // Adding the empty string turns the numeric hit count into text, so setText(CharSequence)
        // is called rather than the resource-id overload.
        viewHolder.tv_video_num.setText(userVideoList.get(position).getHits()+"");
        viewHolder.tv_time.setText(Utils.dateAndNowDateChanBie(userVideoList.get(position).getCreateTime()));
        // The album title shows only when it has non-space text; a null, empty or whitespace-only
        // title hides the view.
        if (userVideoList.get(position).getAlbumName() != null&&!TextUtils.isEmpty(userVideoList.get(position).getAlbumName().trim())){
            viewHolder.tv_album_title.setVisibility(View.VISIBLE);
            viewHolder.tv_album_title.setText(userVideoList.get(position).getAlbumName());
        }else {
            viewHolder.tv_album_title.setVisibility(View.GONE);
        }
        if (isCheck) {
            viewHolder.ck_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ck_select.setVisibility(View.GONE);
        }
        // Example: with checkAll false and checkVideo ["1"], only row 1 is ticked. Setting
        // checkAll true ticks every row without adding anything to checkVideo.
        viewHolder.ck_select.setChecked(checkAll || checkVideo.contains(String.valueOf(position)));
        viewHolder.ck_select.setTag(position);
        viewHolder.ck_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap toggles this row's position string, so row 4 goes from absent to "4" and
                // back. The remove(Object) overload is chosen because the argument is a String.
                int ps = Integer.valueOf(v.getTag().toString());
                if (checkVideo.contains(String.valueOf(ps))) {
                    checkVideo.remove(String.valueOf(ps));
                } else {
                    checkVideo.add(String.valueOf(ps));
                }
                checkListener.checkedVideo(checkVideo);
            }
        });

        // This only ever turns swiping off; when swipe is enabled, the layout keeps its own
        // setting.
        if (!isSwipeEnable){
            viewHolder.swipeMenuLayout.setSwipeEnable(false);
        }

        viewHolder.tvDel.setTag(position);
        viewHolder.tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The swipe menu is closed before onDel runs, so the row is not left open after a
                // delete. With no listener set, the tap does nothing.
                if (mOnSwipeListener != null) {
                    viewHolder.swipeMenuLayout.quickClose();
                    mOnSwipeListener.onDel(ps);
                }
            }
        });

        viewHolder.image_xianshi.setTag(position);
        viewHolder.image_xianshi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (onItemClickListener != null) {
                    // Only the position is reported; the second argument is always null from this
                    // adapter.
                    onItemClickListener.onItemClick(ps, null);
                }
            }
        });
        return convertView;
    }

    /**
     * The field is public, so callers can read the selected positions directly.
     */
    public List<String> checkVideo;

    /**
     * Replaces the selection with every position, for example ["0","1"] for two videos, and then
     * notifies. With an empty or null list it does nothing and sends no notice.
     */
    public void checkVideoAll(){
        if (checkVideo!=null&&userVideoList!=null&&userVideoList.size()>0) {
            checkVideo.clear();
            for (int i = 0; i < userVideoList.size(); i++) {
                checkVideo.add(String.valueOf(i));
            }
            checkListener.checkedVideo(checkVideo);
        }
    }

    /**
     * Clears the selection and notifies only when something was selected.
     */
    public void clearVideoList(){
        if (checkVideo!=null&&checkVideo.size()>0) {
            checkVideo.clear();
            checkListener.checkedVideo(checkVideo);
        }
    }

    /**
     * Holds the row's child views, found once by id when the row view is inflated.
     */
    class VideoViewHolder{
        ImageView image_xianshi;
        CheckBox ck_select;
        TextView tvDel;
        TextView tv_video_title;
        TextView tv_album_title;
        TextView tv_video_num;
        TextView tv_time;
        SwipeMenuLayout swipeMenuLayout;
        View itemView;

        public VideoViewHolder(View itemView) {
            this.itemView = itemView;
            swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipeMenuLayout);
            image_xianshi = (ImageView) itemView.findViewById(R.id.imageView_xianshi);
            ck_select = (CheckBox) itemView.findViewById(R.id.ck_select);
            tvDel = (TextView) itemView.findViewById(R.id.tvDel);
            tv_video_title = (TextView) itemView.findViewById(R.id.textview_video_title);
            tv_album_title = (TextView) itemView.findViewById(R.id.textview_album_title);
            // Keeps the album title to one line, fixed once when the holder is created.
            tv_album_title.setLines(1);
            tv_video_num = (TextView) itemView.findViewById(R.id.textview_video_num);
            tv_time = (TextView) itemView.findViewById(R.id.textview_time);
        }
    }
}
