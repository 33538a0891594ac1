/*
 * Builds the section view for one album label on demand: getView inflates the section layout and
 * sets the label name as its title, hiding the title when isShowTitle is false. It then inflates
 * one item per album into the horizontal container. Each item shows the album name and cover and
 * opens the album detail list with the album id. Each call to getView builds a new view tree from
 * the label given at construction.
 */
package com.example.cloudvideo.module.square.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;

/**
 * 专辑分类: one album class as a section, its name as title (when isShowTitle) and its albums in
 * a horizontal row; an album opens its detail list.
 */
public class TopicViewManager {

    private Context mContext;
    private boolean isShowTitle;
    private AlbumClassifyDetailBean.AlbumLabelDetailBean albumLabel;

    public TopicViewManager(Context context, boolean isShowTitle, AlbumClassifyDetailBean.AlbumLabelDetailBean albumLabel) {
        this.mContext = context;
        this.isShowTitle = isShowTitle;
        this.albumLabel = albumLabel;
    }

    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.layout_topic_view_manager, null);
        TextView tvLabelName = (TextView) contentView.findViewById(R.id.tvLabelName);
        LinearLayout linearAlbum = (LinearLayout) contentView.findViewById(R.id.linearAlbum);
        tvLabelName.setText(albumLabel.getName());
        // GONE rather than INVISIBLE, so a hidden title takes up no space in the section.
        tvLabelName.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        // With a null album list, the row gets no items and the section keeps only its title.
        if (albumLabel.getAlbumList() != null) {
            for (final AlbumDetailListBean album : albumLabel.getAlbumList()) {
                // Inflated against linearAlbum with attachToRoot false, so the item gets the
                // container's layout params but is added explicitly below.
                View itemView = inflater.inflate(R.layout.layout_topic_view_manager_album_item, linearAlbum, false);
                ImageView imageCover = (ImageView) itemView.findViewById(R.id.imageCover);
                ((TextView) itemView.findViewById(R.id.tvAlbumName)).setText(album.getName());
                Glide.with(mContext).load(album.getImg()).error(R.drawable.icon_square_moren).into(imageCover);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId", album.getId()));
                    }
                });
                linearAlbum.addView(itemView);
            }
        }
        return contentView;
    }
}
