/*
 * Builds the club section of the find page: it inflates the club item layout and adds one row per
 * club taken from FindBean, each made by ClubAdapter. Rows are placed straight into a linear
 * container instead of a scrolling list. Every getView call inflates a new tree and re-injects the
 * container field.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.adapter.ClubAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述：发现页-俱乐部列表
 */
public class FindClubViewManager implements View.OnClickListener{
    private Context mContext;
    private FindBean findBean;
    private LayoutInflater layoutInflater;
    @ViewInject(R.id.linearClub)
    private LinearLayout linearClub;
    private View contentView;
    private ClubAdapter clubAdapter;

    public FindClubViewManager(Context context,FindBean findBean){
        this.mContext=context;
        this.findBean=findBean;
        layoutInflater=LayoutInflater.from(context);
    }

    public View getView(){
        contentView=layoutInflater.inflate(R.layout.layout_find_club_item,null);
        ViewUtils.inject(this, contentView);
        clubAdapter=new ClubAdapter(mContext,findBean.getClub(),false);
        linearClub.removeAllViews();
        // getClub() is called again on every loop test, so it must return a non-null list; an
        // empty one leaves the container with no rows.
        for (int i = 0; i < findBean.getClub().size(); i++) {
            // Each row is created with no recycled view and no parent, so every call builds new
            // row views.
            linearClub.addView(clubAdapter.getView(i,null,null));
        }
        addListener();
        return contentView;
    }

    private void addListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
