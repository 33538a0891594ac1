/*
 * Lists the latest videos for a topic, or a single "no videos" row when the list is null or empty.
 * In that case getItemCount reports 1 and getItemViewType returns VIEW_TYPE_NONE.
 * onCreateViewHolder then inflates the empty layout and onBindViewHolder skips binding, so these
 * four methods must keep the same emptiness test. A normal row shows the praise count, name,
 * avatar and cover through Universal Image Loader. Tapping the avatar opens UserHomeActivity for
 * the uploader; tapping the square delegates to the listener given to setOnItemClickListener.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyTaskTopicVideoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.SquareLayout;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LatestVideoAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context myContext;
    private List<MyTaskTopicVideoBean> mList;

    public LatestVideoAdapter(Context context, List<MyTaskTopicVideoBean> clipBeanList) {
        this.myContext = context;
        this.mList = clipBeanList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The square's click handler calls this listener directly, so it must be set before a video
     * row can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    private OnItemClickListener mListener;
    /**
     * The rows are told apart only by equality with this value. It just has to differ from what
     * super.getItemViewType returns for normal rows, which is 0 by default.
     */
    private static final int VIEW_TYPE_NONE = 0x00000011;

    @Override
    public int getItemViewType(int position) {
        // An empty or null list gives the placeholder type, and getItemCount makes position 0 the
        // only position in that case.
        if (mList != null && mList.size() > 0) {
            return super.getItemViewType(position);
        } else {
            return VIEW_TYPE_NONE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NONE) {
            EmptyViewHolder viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.layout_empty_view, parent, false));
            return viewHolder;
        } else {
            ViewHodel viewHolder = new ViewHodel(inflater.inflate(R.layout.adapter_latest_video_item, parent, false));
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position because the placeholder holder has
        // nothing to bind. Casting an EmptyViewHolder to ViewHodel would throw.
        if (getItemViewType(position) != VIEW_TYPE_NONE) {
            ViewHodel viewHolder = (ViewHodel) holder;

            MyTaskTopicVideoBean bean = mList.get(position);
            // Concatenating with "" hands setText a string, so the count is not routed to
            // setText(int), which expects a resource id.
            viewHolder.tvVideoNum.setText("" + bean.getPraiseNum());
            viewHolder.tvVideoName.setText(bean.getName());

            ImageLoader.getInstance().displayImage(bean.getUserImg(), viewHolder.cImageView_head, ILDisplayOptionConfig.headerOptions);
            // headerOptions and videoOptions come from ILDisplayOptionConfig and set how the
            // avatar and the cover are displayed.
            ImageLoader.getInstance().displayImage(bean.getCover(), viewHolder.imageCover, ILDisplayOptionConfig.videoOptions);

            viewHolder.cImageView_head.setTag(position);
            viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    // Builds a UserInfo with only the id set and passes it to UserHomeActivity
                    // under the key "userInfo".
                    SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                    userinfo.setId(mList.get(ps).getUserId());
                    myContext.startActivity(new Intent(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo", userinfo)));
                }
            });

            viewHolder.squareLayout.setTag(position);
            viewHolder.squareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    // The adapter only forwards the tag's position; what a tap on the square does
                    // is left to the listener.
                    mListener.onItemClick(v, ps);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so ids move whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 1, which is the placeholder row; a list of 5 gives 5.
        return (mList != null && mList.size() > 0) ? mList.size() : 1;
    }

    /**
     * Child views are looked up once per inflation and reused on every later bind.
     */
    public class ViewHodel extends RecyclerView.ViewHolder {

        SquareLayout squareLayout;
        TextView tvVideoNum;
        TextView tvVideoName;
        ImageView imageCover;
        ImageView imageView_v;
        CircleImageView cImageView_head;

        public ViewHodel(View v) {
            super(v);
            squareLayout = (SquareLayout) v.findViewById(R.id.squareLayout);
            tvVideoNum = (TextView) v.findViewById(R.id.tvVideoNum);
            tvVideoName = (TextView) v.findViewById(R.id.tvVideoName);
            imageCover = (ImageView) v.findViewById(R.id.imageCover);
            imageView_v = (ImageView) v.findViewById(R.id.imageView_v);
            cImageView_head = (CircleImageView) v.findViewById(R.id.cImageView_head);
        }
    }

    /**
     * 暂无数据布局
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private RadioButton rbtn_none;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            rbtn_none = (RadioButton) itemView.findViewById(R.id.rbtn_none);
            // The label is set once here because the placeholder has no data that varies by
            // position.
            rbtn_none.setText("暂无视频");
        }
    }
}
