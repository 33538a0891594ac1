/*
 * Turns a user's album entries into list rows that show an image, the album name, a publish time,
 * the latest topic name and a creation time made relative by Utils.albumDateAndNowDateChaBie. Each
 * row's views are cached in AlbumHolder and stored as the row view's tag, so a recycled view skips
 * the id lookups. Every optional field is set on both branches, so a reused view never shows the
 * previous album's values.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OtherAlbumAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserAlbumListBean.UserAlbumBean> albumList;
    private LayoutInflater inflater;

    public OtherAlbumAdapter(Context mContext, List<UserAlbumListBean.UserAlbumBean> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_userinfo_album_item,parent,false);
            viewHolder = new AlbumHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (AlbumHolder) convertView.getTag();
        }
        // The background image is used only when it has non-space text, because trim makes a
        // whitespace-only value count as blank. Otherwise the cover image is shown.
        if (albumList.get(position).getBgImg() != null&& !TextUtils.isEmpty(albumList.get(position).getBgImg().trim())){
            ImageLoader.getInstance().displayImage(albumList.get(position).getBgImg(), viewHolder.image_album, ILDisplayOptionConfig.videoOptions);
        }else {
            ImageLoader.getInstance().displayImage(albumList.get(position).getCoverImg(), viewHolder.image_album, ILDisplayOptionConfig.videoOptions);
        }
        viewHolder.textview_album_name.setText(albumList.get(position).getAlbumName());
        // The publish time line is hidden with GONE when it is null or empty, so its space
        // collapses instead of showing a blank line.
        if (albumList.get(position).getPublishTime() != null&&!TextUtils.isEmpty(albumList.get(position).getPublishTime())){
            viewHolder.textview_album_time.setVisibility(View.VISIBLE);
            viewHolder.textview_album_time.setText(albumList.get(position).getPublishTime());
        }else {
            viewHolder.textview_album_time.setVisibility(View.GONE);
        }

        // With no latest topic name the text is set to empty, so a reused view does not keep
        // another album's name.
        if (!TextUtils.isEmpty(albumList.get(position).getName())){
            viewHolder.textview_topic_name.setText("最新："+albumList.get(position).getName());
        }else {
            viewHolder.textview_topic_name.setText("");
        }

        // The creation time goes through the relative-date helper, and a fixed suffix is added to
        // the result.
        viewHolder.tv_time.setText(Utils.albumDateAndNowDateChaBie(albumList.get(position).getCreateTime())+" 发布");
        return convertView;
    }

    class AlbumHolder{
        ImageView image_album;
        TextView textview_album_time;
        TextView textview_album_name;
        TextView textview_topic_name;
        TextView tv_time;
        View itemView;

        public AlbumHolder(View itemView) {
            this.itemView = itemView;
            image_album = (ImageView) itemView.findViewById(R.id.image_album);
            textview_album_time = (TextView) itemView.findViewById(R.id.textview_album_time);
            textview_album_name = (TextView) itemView.findViewById(R.id.textview_album_name);
            textview_topic_name = (TextView) itemView.findViewById(R.id.textview_topic_name);
            // This field is bound to the view with id textview_time.
            tv_time = (TextView) itemView.findViewById(R.id.textview_time);
        }
    }
}
