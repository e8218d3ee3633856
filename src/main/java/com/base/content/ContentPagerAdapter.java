/*
 * Supplies a ViewPager with one PageFragment per EntryItem. Each fragment gets the entry's pages,
 * section type and title, the adapter's pageMode as filterId and its own position as sortId. Each
 * new fragment is also stored in the caller-sized fragments array. A saved page and section can be
 * restored into one chosen position, and an argument flag marks the page at firstIndex.
 */
package com.base.content;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelvono.ui.PageFragment;
import com.data.EntryItem;

import java.util.ArrayList;

public final class ContentPagerAdapter extends FragmentStatePagerAdapter {
	int pageMode;

	public int firstIndex;
	/**
	 * The caller must allocate this with at least getCount() slots before the pager asks for
	 * pages.
	 */
	public Fragment[] fragments;
	public ArrayList<EntryItem> items = new ArrayList<EntryItem>();
	/**
	 * A savedPosition of -1 means there is nothing to restore. Otherwise the page at that position
	 * opens on savedPage, with savedScrollPos as its selected section.
	 */
	public int savedPosition = -1, savedScrollPos = 0, savedPage = 0;

	public ContentPagerAdapter(FragmentManager fm, int pageMode) {
		super(fm);
		this.pageMode = pageMode;
	}

	/**
	 * Pages moving off screen are removed through the superclass, which keeps their saved state.
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Fragment getItem(int position) {
		PageFragment pageFragment = new PageFragment();

		Bundle bundle = new Bundle();
		if (position == this.firstIndex){
			bundle.putBoolean("is_first_item", true);
		} else {
			bundle.putBoolean("is_first_item", false);
		}
		pageFragment.setArguments(bundle);

		pageFragment.filterId = pageMode;
		if (this.savedPosition != -1 && position == this.savedPosition) {
			pageFragment.currentPage = this.savedPage;
			pageFragment.selectedSection = this.savedScrollPos;
		}
		pageFragment.sortId = position;
		pageFragment.setPages(items.get(position).pages);
		pageFragment.sectionType = items.get(position).sectionType;
		pageFragment.pageTitle = items.get(position).title;
		this.fragments[position] = pageFragment;
		return this.fragments[position];
	}

	@Override
	public final int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages through
		// getItem, so changes to items and to the saved fields take effect.
		return POSITION_NONE;
	}
}
