/*
 * Binds a list of VideoParsterActivity.ImageBean items to list rows, one inflated
 * layout_video_parster_item per row, with the row position serving as the item id. getView reuses
 * rows through the ViewHodler kept as each view's tag, shades rows in alternating colours and
 * hands each item's image name to Glide to load into the row's picture.
 */
package com.example.cloudvideo.module.video.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;
import com.example.cloudvideo.module.video.VideoParsterActivity;

import java.util.List;

/**
 * 视频海报适配器
 */
public class VideoParsterAdapter extends BaseAdapter {

    private Context myContext;

    private Resources resources;

    /**
     * Held as passed in, not copied, so later changes to the list show up the next time the
     * adapter is read; getCount, getItem and getView all use it, so it must not be null.
     */
    private List<VideoParsterActivity.ImageBean> imageBeanList;

    public VideoParsterAdapter(Context context,List<VideoParsterActivity.ImageBean> imageBeanList){
        this.myContext=context;
        resources=context.getResources();
        this.imageBeanList=imageBeanList;
    }

    @Override
    public int getCount() {
        return imageBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler = null;

        // A row is inflated only when no recycled view is offered; the holder stored as its tag
        // spares later calls the findViewById lookups.
        if(convertView==null){
            convertView=LayoutInflater.from(myContext).inflate(R.layout.layout_video_parster_item,parent,false);
            viewHodler=new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler= (ViewHodler) convertView.getTag();
        }

        // Colour is set on every call because a recycled row keeps its old colour: positions 0, 2,
        // 4 get color_eef2fb and positions 1, 3, 5 white.
        if(position%2==0){
            viewHodler.lLayoutParster.setBackgroundColor(resources.getColor(R.color.color_eef2fb));
        }else{
            viewHodler.lLayoutParster.setBackgroundColor(resources.getColor(R.color.white));
        }



        // Glide starts a load only when the picture's tag is null or its string differs from this
        // item's image name; the name is loaded as a string, fitted inside the ImageView, and
        // DiskCacheStrategy.SOURCE keeps the fetched source data on disk.
        if(viewHodler.ivVideoParsterPic.getTag()==null ||
                !imageBeanList.get(position).getImageName().equals(viewHodler.ivVideoParsterPic.getTag().toString()))
            Glide.with(myContext).fromString().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .load(imageBeanList.get(position).getImageName())
                    .fitCenter().into(viewHodler.ivVideoParsterPic);

        return convertView;
    }

    public class ViewHodler{

        private ImageView ivVideoParsterPic;

        private LinearLayout lLayoutParster;

        public ViewHodler(View root){
            this.ivVideoParsterPic= (ImageView) root.findViewById(R.id.ivVideoParsterPic);
            this.lLayoutParster= (LinearLayout) root.findViewById(R.id.lLayoutParster);
        }

    }
}
