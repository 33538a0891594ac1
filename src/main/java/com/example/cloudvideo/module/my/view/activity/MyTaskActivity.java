/*
 * Hosts two fragments behind a tab strip, with "my tasks" first and "all topics" second. The
 * titles come from a mutable array that setTaskNum and setTopickNum overwrite, after which the
 * strip redraws its labels. Fragments, adapter and tab styling are all set up in initViews, after
 * view injection has filled the fields.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.module.my.view.fragment.MyTaskFragment;
import com.example.cloudvideo.module.my.view.fragment.TotalTopicFragment;
import com.example.cloudvideo.view.PagerSlidingTabStrip;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity {
	@ViewInject(R.id.tabStrip)
	private PagerSlidingTabStrip tabs;
	@ViewInject(R.id.myViewPager)
	private ViewPager myViewPager;
	private List<Fragment> fragmentList;
	/**
	 * Index 0 and index 1 line up with the order of fragmentList, which is how getPageTitle and
	 * the setters pick a tab.
	 */
	private String[] title = {"我的任务","全部话题"};
	@Override
	public void initViews() {
		setContentView(R.layout.activity_my_task);
		// Must run after setContentView so the annotated tabs and myViewPager fields can be found
		// in the layout.
		ViewUtils.inject(this);
		new TitleBarManager(this,"我的任务",true,false);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MyTaskFragment());
		fragmentList.add(new TotalTopicFragment());
		myViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// The strip is bound only after the pager has its adapter, since it reads titles and count
		// from it.
		tabs.setViewPager(myViewPager);
		setTabsValue();
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void addLisenter() {
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	private void setTabsValue() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 设置Tab底部线的高度
		tabs.setIndicatorHeight(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColorResource(R.color.color_ff904c);
		tabs.setIndicatorinFollowerTv(true);
		tabs.setMsgToastPager(true);
		// 设置Tab标题文字的颜色
		tabs.setTextColor(getResources().getColor(R.color.color_808080));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, dm));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColorResource(R.color.black);
		// A zero underline height hides the full-width line under the tabs, leaving only the 2.5dp
		// indicator.
		tabs.setUnderlineHeight(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setTabBackground(0);
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
	}

	/**
	 * Serves the fragments built in initViews in list order, and takes page titles from the title
	 * array.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}
	}
	/**
	 * The whole first tab label is replaced with num, not added to the existing text.
	 */
	public void setTaskNum(String num) {
		title[0] = num;
		tabs.notifyDataSetChanged();
	}
	public void setTopickNum(String num) {
		title[1] = num;
		tabs.notifyDataSetChanged();
	}
}
