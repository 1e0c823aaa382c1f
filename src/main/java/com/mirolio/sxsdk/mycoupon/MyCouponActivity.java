/*
 * Hosts the coupon screen: a title bar whose back control finishes the activity, and a
 * TabFragmentHost with four tabs, each embedding a coupon-list fragment. onCreate sets the layout
 * and calls initView to configure the title bar. It then calls iniTab, which builds the Tab list
 * and registers one tab per entry with its inflated indicator view.
 */
package com.mirolio.sxsdk.mycoupon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirolio.sxsdk.R;

import java.util.ArrayList;

/**
 * 我的卡券
 */
public class MyCouponActivity extends FragmentActivity{

	private Activity mActivity;
	public TabFragmentHost mTabHost;
	private ArrayList<Tab> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon);
		mActivity = this;
		initView();
		iniTab();
	}
	
	private void initView() {
		TextView titleName = (TextView) findViewById(R.id.all_title_name);
		LinearLayout gobackLinlay = (LinearLayout) findViewById(R.id.all_title_goback_linlay);
		gobackLinlay.setVisibility(View.VISIBLE);
		gobackLinlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleName.setText("我的卡券");
	}
	
	private void iniTab() {
		list = new ArrayList<>();
		// Each Tab pairs a fragment class with the shared selector drawable and a title; the title
		// also becomes the tab tag, so the titles must differ.
		Tab tab1 = new Tab(CouponAllFragment.class,
				R.drawable.coupon_tab_mark_selector, "全部", "");
		list.add(tab1);
		Tab tab2 = new Tab(CouponWorkFragment.class,
				R.drawable.coupon_tab_mark_selector, "可使用", "");
		list.add(tab2);
		Tab tab3 = new Tab(CouponOverWorkFragment.class,
				R.drawable.coupon_tab_mark_selector, "已使用", "");
		list.add(tab3);
		Tab tab4 = new Tab(CouponOverdueFragment.class,
				R.drawable.coupon_tab_mark_selector, "已过期", "");
		list.add(tab4);

		this.mTabHost = (TabFragmentHost) findViewById(R.id.tabhost);
		// The host gets the support fragment manager and the R.id.realtabcontent container before
		// the loop adds any tab.
		this.mTabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Tab tab : list) {
			TabHost.TabSpec spec = this.mTabHost.newTabSpec(tab.getTitle()); // 通过newTabSpec 新建一个
			// A fresh indicator is inflated per tab; the imageView and textView fields serve as
			// loop temporaries and end up pointing at the last tab's views.
			View indicator = inflater.inflate(R.layout.tab_indivator, null);
			imageView = (ImageView) indicator.findViewById(R.id.icon_tab);
			imageView.setBackgroundResource(tab.getIcon());
			textView = (TextView) indicator.findViewById(R.id.text_tab);
			textView.setText(tab.getTitle());
			spec.setIndicator(indicator);
			// The null argument passes no arguments Bundle, since each fragment class holds its
			// own status filter.
			this.mTabHost.addTab(spec, tab.getFragment(), null);
		}
//		 去掉分割线
		mTabHost.getTabWidget().setShowDividers(0);
		 // Index 0 is the first list entry, so the screen opens on the 全部 tab with
		 // CouponAllFragment.
		 mTabHost.setCurrentTab(0);
	}

	private ImageView imageView;
	private TextView textView, marktab;
}
