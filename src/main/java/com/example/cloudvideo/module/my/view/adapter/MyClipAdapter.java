/*
 * Shows the user's collected videos, each row with a cover, duration and name, a delete control
 * and a tap area. Delete reports the holder's current adapter position to the
 * OnSwipeOrClickListener given to setOnDelListener. A tap on the row reports its bind-time
 * position, read from a tag, to the OnItemClickListener. Covers load through Universal Image
 * Loader using options owned by this adapter. The adapter never removes an item, so the caller
 * must update the list and notify for a row to go away.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyClipBean;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 我收藏的适配器
 */
public class MyClipAdapter extends RecyclerView.Adapter {
    private Context myContext;
    private List<MyClipBean> clipBeanList;

    public MyClipAdapter(Context context, List<MyClipBean> clipBeanList) {
        this.myContext = context;
        this.clipBeanList = clipBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Caches in memory and on disk and downsamples by an integer factor. RGB_565 uses 2 bytes per
     * pixel instead of ARGB_8888's 4. resetViewBeforeLoading clears a recycled view so the old
     * cover does not flash. One default drawable covers loading, failure and an empty URI.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHodel viewHolder = new ViewHodel(LayoutInflater.from(myContext).inflate(R.layout.adapter_my_clip_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodel viewHodel = (ViewHodel) holder;

        MyClipBean clipBean = clipBeanList.get(position);
        ImageLoader.getInstance().displayImage(clipBean.getCover(), viewHodel.videoImageView, videoDisplayImageOptions);
        viewHodel.timeTextView.setText(clipBean.getDuration());
        viewHodel.videoNameTextView.setText(clipBean.getName());

        // Unlike the row click, which uses the tag, this handler reads the position when the click
        // happens.
        viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    // getAdapterPosition gives the row's current place even after earlier rows
                    // were removed with notifyItemRemoved. It can return RecyclerView.NO_POSITION
                    // (-1) while the holder is being removed or a layout is pending.
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
                }
            }
        });

        // The tag is set again on each bind, so the row click reports the position from the last
        // bind.
        viewHodel.relativeClip.setTag(position);
        viewHodel.relativeClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // This listener is called directly, so setOnItemClickListener must run before any
                // row is tapped.
                onItemClickListener.onItemClick(v, ps);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return clipBeanList.size();
    }

    public class ViewHodel extends RecyclerView.ViewHolder {

        TextView timeTextView;
        TextView tvDel;
        TextView videoNameTextView;
        ImageView videoImageView;
        ImageView ivPlay;
        RelativeLayout relativeClip;

        public ViewHodel(View v) {
            super(v);
            relativeClip = (RelativeLayout) v.findViewById(R.id.relativeClip);
            timeTextView = (TextView) v.findViewById(R.id.textView_shoucang_time);
            tvDel = (TextView) v.findViewById(R.id.tvDel);
            videoNameTextView = (TextView) v.findViewById(R.id.textView_video_name);
            videoImageView = (ImageView) v.findViewById(R.id.imageView_xianshi);
            ivPlay = (ImageView) v.findViewById(R.id.ivPlay);
        }

    }

    /**
     * A single callback that receives the adapter position of the row whose delete control was
     * tapped.
     */
    public interface OnSwipeOrClickListener {
        void onDel(int position);
    }

    private OnSwipeOrClickListener mOnSwipeListener;

    /**
     * Until this is called, taps on delete are ignored because of the null check in the click
     * handler.
     */
    public void setOnDelListener(OnSwipeOrClickListener mOnDelListener) {
        mOnSwipeListener = mOnDelListener;
    }
}
