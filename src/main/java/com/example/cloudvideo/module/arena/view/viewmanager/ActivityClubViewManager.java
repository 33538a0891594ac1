/*
 * Builds the view for one club category: it inflates a layout, shows the category name, and fills
 * a linear container with one adapter-made row per club instead of a scrolling list. Tapping the
 * "more" button opens ClubListActivity for this category, passing its type id and name as extras.
 * getView must run before onClick can match anything, because the button field is only injected
 * there.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.WholeActivityBean;
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.arena.view.adapter.ActivityClubAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述：俱乐部分类列表
 */
public class ActivityClubViewManager implements View.OnClickListener{
    private Context mContext;
    private WholeActivityBean.ResultBean.ActivityClassifyBean clubBean;
    private LayoutInflater layoutInflater;
    @ViewInject(R.id.tvClubName)
    private TextView tvClubName;
    @ViewInject(R.id.linearClub)
    private LinearLayout linearClub;
    @ViewInject(R.id.imbtnMoreClub)
    private ImageButton imbtnMoreClub;
    private View contentView;
    private ActivityClubAdapter clubAdapter;

    public ActivityClubViewManager(Context context, WholeActivityBean.ResultBean.ActivityClassifyBean clubBean){
        this.mContext=context;
        this.clubBean=clubBean;
        layoutInflater=LayoutInflater.from(context);
    }

    public View getView(){
        // The layout is inflated with a null parent, so each call builds a fresh tree and
        // ViewUtils.inject then repoints every annotated field at it.
        contentView=layoutInflater.inflate(R.layout.layout_find_club_item,null);
        ViewUtils.inject(this, contentView);
        tvClubName.setText(clubBean.getTypeName());
        imbtnMoreClub.setOnClickListener(this);
        clubAdapter=new ActivityClubAdapter(mContext,clubBean.getClubs());
        // Clears any children the layout declares before the club rows are added, so only adapter
        // rows remain.
        linearClub.removeAllViews();
        for (int i = 0; i < clubBean.getClubs().size(); i++) {
            // Each position is requested with no recycled view and no parent, so every row is a
            // new view; getClubs() must be non-null, and an empty list leaves the container empty.
            linearClub.addView(clubAdapter.getView(i,null,null));
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The check is by reference against the injected button, the only view this class
        // registers itself on.
        if(v==imbtnMoreClub){
            mContext.startActivity(new Intent(mContext, ClubListActivity.class)
            .putExtra("typeId",clubBean.getTypeId())
            .putExtra("clubName",clubBean.getTypeName()));
        }
    }
}
