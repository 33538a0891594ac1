/*
 * Feeds a RecyclerView with topic record items, each shown as a card with the item's hit count and
 * content text. A tap on a card reports the card view and its position to an optional
 * OnItemClickListener, and taps are ignored while none is set. Every item uses the same layout,
 * inflated through one LayoutInflater created in the constructor.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyTaskDetailBean;
import com.example.cloudvideo.view.XRecyclerView.OnItemClickListener;

import java.util.List;

public class RecommendViewAdapter extends RecyclerView.Adapter {
    private Context myContext;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept as it is, not copied, so the item count and bound values follow
     * its current contents.
     */
    private List<MyTaskDetailBean.TopicRecordItemVo> mList;

    public RecommendViewAdapter(Context c, List<MyTaskDetailBean.TopicRecordItemVo> list){
        this.myContext = c;
        this.mList = list;
        inflater = LayoutInflater.from(c);
    }

    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener li){
        this.mListener = li;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every item is created from the same layout.
        return new ViewHodel(inflater.inflate(R.layout.adapter_recommendview_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHodel viewHolder = (ViewHodel) holder;
        MyTaskDetailBean.TopicRecordItemVo bean = mList.get(position);
        // Adding the empty string turns the numeric hit count into text before it is passed to
        // setText.
        viewHolder.tvPersonlNum.setText(bean.getHit()+"");
        viewHolder.tvViewPoint.setText(bean.getContent());
        // The tag holds the position from this bind, and the click handler reads it back to report
        // which card was tapped.
        viewHolder.cardview.setTag(position);
        viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    int ps = Integer.valueOf(v.getTag().toString());
                    mListener.onItemClick(v, ps);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Each item's id is its position in the list.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the card and its two text views, found once by id when the holder is created.
     */
    public class ViewHodel extends RecyclerView.ViewHolder {
        CardView cardview;
        TextView tvViewPoint;
        TextView tvPersonlNum;

        public ViewHodel(View v){
            super(v);
            cardview = (CardView) v.findViewById(R.id.cardview);
            tvViewPoint = (TextView) v.findViewById(R.id.tvViewPoint);
            tvPersonlNum = (TextView) v.findViewById(R.id.tvPersonlNum);
        }
    }
}
