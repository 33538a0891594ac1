/*
 * Drives the grid of menu cells on the "my" page. Each cell is a HashMap holding "ItemImage" and
 * "ItemText" resource ids, kept in mDatas from BaseRecyclerAdapter. Callers set the message and
 * task badge flags and counts through the setters, and each setter redraws every row with
 * notifyDataSetChanged. onBind then shows the shared badge on the cell at RealPosition 3 or on the
 * cell whose text is the task string. add and remove edit mDatas and notify only the affected
 * position.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseRecyclerAdapter;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 我的页面的适配器
 */
public class MyAdapter extends BaseRecyclerAdapter<HashMap<String, Object>> {
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * The badge flags and counts are read only in onBind, so a change appears only after a rebind,
     * which is why every setter calls notifyDataSetChanged.
     */
    private boolean isShowMsgPoint;
    private boolean isShowTaskPoint;

    private int msgNum;
    private int taskNum;


    public MyAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Updates both badges with one full refresh instead of the two that setShowMsgPoint and
     * setShowTaskPoint would trigger.
     */
    public void setShowMsgPointAndTaskPoint(boolean isShowMsgPoint, boolean isShowTaskPoint, int msgNum, int taskNum) {
        this.isShowMsgPoint = isShowMsgPoint;
        this.isShowTaskPoint = isShowTaskPoint;
        this.msgNum = msgNum;
        this.taskNum = taskNum;
        notifyDataSetChanged();
    }

    public boolean isShowMsgPoint() {
        return isShowMsgPoint;
    }

    public void setShowMsgPoint(boolean isShowMsgPoint, int msgNum) {
        this.isShowMsgPoint = isShowMsgPoint;
        this.msgNum = msgNum;
        notifyDataSetChanged();
    }

    public boolean isShowTaskPoint() {
        return isShowTaskPoint;
    }

    public void setShowTaskPoint(boolean isShowTaskPoint, int taskNum) {
        this.isShowTaskPoint = isShowTaskPoint;
        this.taskNum = taskNum;
        notifyDataSetChanged();
    }

    public int getMsgNum() {
        return msgNum;
    }

    public int getTaskNum() {
        return taskNum;
    }

    /**
     * mDatas comes from BaseRecyclerAdapter. The message badge is tied to position 3, the task
     * badge to the task cell.
     */
    public void remove(int position) {
        // Every later cell shifts down by one, so the message badge follows whichever cell lands
        // at RealPosition 3. Removing position 1, for instance, moves the old cell 4 to 3.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void add(HashMap<String, Object> map, int position) {
        // Inserting at any position up to 3 pushes the cell that was at 3 to 4, which moves the
        // message badge onto a different cell.
        mDatas.add(position, map);
        notifyItemInserted(position);
    }



    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(inflater.inflate(R.layout.adapter_my_menu_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, HashMap<String, Object> data) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // A map lacking either key skips binding entirely.
        if (data.get("ItemImage") != null && data.get("ItemText") != null) {

            // Both values must be Integer resource ids: a drawable for the image and a string
            // resource for setText(int).
            viewHolder.imageview.setImageResource((Integer) data.get("ItemImage"));
            viewHolder.textview.setText((Integer) data.get("ItemText"));
            viewHolder.linearlayout.setVisibility(View.VISIBLE);
            //拿到每个条目根据RealPosition显示位置显示数量
            // RealPosition为3代表我的消息那一栏
            viewHolder.bv_msg.setVisibility(View.GONE);
            // The badge is hidden first so a recycled cell drops its old badge. If a cell matched
            // both checks, the task count would win because it is set second.
            if (RealPosition == 3 && isShowMsgPoint) {
                viewHolder.bv_msg.setVisibility(View.VISIBLE);
                viewHolder.bv_msg.setText("" + msgNum);
            }
            // The task cell shows the task count wherever it was inserted (7 without a live cell, 8
            // after one); it shares the same BadgeView field.
            if (Integer.valueOf(R.string.string_my_task).equals(data.get("ItemText")) && isShowTaskPoint) {
                // Integer.equals compares the stored id by value, so the match holds for a boxed
                // id wherever add or remove have moved that cell.
                viewHolder.bv_msg.setVisibility(View.VISIBLE);
                viewHolder.bv_msg.setText("" + taskNum);
            }
        }
    }


    /**
     * A non-static inner class, so the constructor can read the outer adapter's mContext.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.textview)
        private TextView textview;

        @ViewInject(R.id.imageview)
        private ImageView imageview;

        @ViewInject(R.id.linearlayout)
        private LinearLayout linearlayout;
        private BadgeView bv_msg;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Injection has to come first because linearlayout and imageview are used right below.
            ViewUtils.inject(this, itemView);
            //修改高度
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearlayout
                    .getLayoutParams();
            // The cell height is the first element of the returned array divided by 3, using
            // integer division; a value of 1080 gives 360.
            params.height = Utils.getScreenWithAndHeight(mContext)[0] / 3;
            linearlayout.setLayoutParams(params);

            //初始化徽章
            bv_msg = new BadgeView(mContext);
            // Each holder gets its own BadgeView anchored to the cell's icon, with a fixed red
            // background, top-right placement and text size 10.
            bv_msg.setTargetView(imageview);
            bv_msg.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);//设置徽章不同位置
            bv_msg.setBackground(10, Color.RED);//设置徽章颜色
            bv_msg.setTextSize(10);
        }
    }
}
