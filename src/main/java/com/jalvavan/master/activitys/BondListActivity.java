/*
 * Shows two tabbed lists of bond records, each a BondListFragment built from a type code ("1" or
 * "2") and a title. onCreate binds the tab bar and pager, then initData builds the fragment and
 * title lists and hands them to MyPagerAdapter. setupWithViewPager then labels the tabs from that
 * adapter.
 */
package com.jalvavan.master.activitys;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.MyPagerAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.fragments.BondListFragment;

import java.util.ArrayList;
import java.util.List;

public class BondListActivity extends BaseUI {
	private TabLayout mTabLayout;
	private ViewPager mVp;
	private List<Fragment> fragmentList;
	private List<String> mListTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bond_list);
		initTitle("保证金明细");

		mTabLayout = (TabLayout) findViewById(R.id.tablayout);
		mVp = (ViewPager) findViewById(R.id.view_page_order);
		initEvents();
		initData();

	}

	@Override
	protected void initData() {
		fragmentList = new ArrayList<>();
		// The two lists are matched by index, so title i labels fragment i; adding them in a
		// different order would swap the tab labels.
		mListTitle = new ArrayList<>();
		fragmentList.add(BondListFragment.newInstance("1","缴纳记录"));
		fragmentList.add(BondListFragment.newInstance("2","申退记录"));
		mListTitle.add("缴纳记录");
		mListTitle.add("申退记录");
		mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), BondListActivity.this, fragmentList, mListTitle));
		mTabLayout.setupWithViewPager(mVp);
	}

	@Override
	protected void initEvents() {

	}
}
