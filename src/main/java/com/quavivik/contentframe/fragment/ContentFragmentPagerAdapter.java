/*
 * Pager adapter over a replaceable fragment list. setFragmentsList removes the old fragments from
 * the FragmentManager, swaps in the new list, then refreshes the pager.
 */
package com.quavivik.contentframe.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 页面列表的适配器；换列表时移除原有的页面，让新页面显示出来
 */
public class ContentFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> mFragmentsList;

	public ContentFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm);
		mFragmentsList = fragmentsList;
	}

	public void setFragmentsList(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment fragment : mFragmentsList) {
			ft.remove(fragment);
		}
		// Committed at once so the old fragments are gone before notifyDataSetChanged asks for new
		// items.
		ft.commitNowAllowingStateLoss();
		mFragmentsList = fragmentsList;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Identity-based ids give each fragment instance its own id, so a new fragment at an old
		// position is not matched to the cached one.
		return System.identityHashCode(mFragmentsList.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// Every item is reported as gone, so a refresh rebuilds all pages.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mFragmentsList.size();
	}
}
