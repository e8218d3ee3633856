/*
 * Shows a swipeable pager of entries that opens on the entry the caller chose, and keeps the host
 * activity's title, header and ads in step with the selected page. The caller sets entries, entry
 * and initialEntry before the view is created. onCreateView finds the start index by id, gives the
 * list and that index to ContentPagerAdapter, and registers PageChangeListener. onTextSizeChanged
 * later reads that listener's position to reload the visible PageFragment. Search arguments can
 * preset the adapter's saved entry, scroll and page, and edge indicators fade out after showing
 * which sides have more pages.
 */
package com.pelvono.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.ads.core.AdHelper;

import com.base.content.ContentPagerAdapter;
import com.base.activity.MainActivity;
import com.base.common.AnimationEndListener;
import com.base.dialog.TextSizeListener;
import com.base.utility.AdConfig;
import com.base.utility.DebugLog;
import com.base.utility.FragmentHelper;
import com.base.utility.NetworkUtil;
import com.data.EntryItem;
import com.zenmevo.retrofit.db.AppDatabase;
import com.holo.foler_gun.R;

import java.util.ArrayList;

public final class EntryPagerFragment  extends Fragment implements TextSizeListener {

  /**
   * Set in onCreateView, and used by onDestroy to raise pagerDestroyed, which HomeFragment checks
   * before opening a pager from search arguments.
   */
  MainActivity activity = null;

  /** pagerAdapter */
  private ContentPagerAdapter pagerAdapter;

  /** Pager object. */
  private ViewPager viewPager;

  /** arraylist declaration Entry Item. */
  ArrayList<EntryItem> entries = new ArrayList<EntryItem>();
  /**
   * Must be set before onCreateView: its id picks the start page and its title becomes the header.
   */
  EntryItem entry;
  int initialEntry;
  /**
   * Its position changes only in onPageSelected, so it stays 0 until the pager reports a
   * selection.
   */
  PageChangeListener pageListener;

  AppDatabase database;

  /**
   * Set to true in onCreateView and never reset here.
   */
  public static boolean created = false;


  @Override
  public final void onTextSizeChanged() {
    // The adapter's fragments array holds one slot per entry, and the slot at the selected
    // position must already hold a PageFragment. Reloading its currentPage redraws the content at
    // the new text size.
    PageFragment pageFragment = (PageFragment) pagerAdapter.fragments[pageListener.position];
    pageFragment.loadPage(pageFragment.currentPage);
    DebugLog.log(pageFragment, "text size change");
  }



  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {

    DebugLog.log(this, "onCreateView");

    database = new AppDatabase(getActivity());
    activity = (MainActivity) getActivity();
    activity.entryPagerFragment = this;
    created = true;

    View view = inflater.inflate(R.layout.fragment_view_pager_entries, null);

    viewPager = (ViewPager) view.findViewById(R.id.pager);
    pagerAdapter = new ContentPagerAdapter(getActivity().getSupportFragmentManager(),
        initialEntry);

    Bundle b = getArguments();


    // Restore the saved position when opened from search
    if (b != null && b.containsKey(HomeFragment.fromSearchKey)) {

      // Key mapping: entry_id goes to savedPosition, page_section_id to savedScrollPos, and
      // page_id to savedPage.
      int entryIndex = b.getInt("entry_id");
      int pageIndex = b.getInt("page_id");
      int sectionIndex = b.getInt("page_section_id");

      // The three values are copied only when the section index is not 99999. For example, entry
      // 3, page 1 and section 5 give savedPosition 3, savedPage 1 and savedScrollPos 5.
      if (sectionIndex != 99999) {

        pagerAdapter.savedPosition = entryIndex;
        pagerAdapter.savedScrollPos = sectionIndex;
        pagerAdapter.savedPage = pageIndex;
      }
    }

    //Find a default position
    int position = 0;

    DebugLog.log(this, "setViewPager");

    // This is a linear search by id, and the position stays 0 when no id matches. For ids [7, 9,
    // 12] and entry.id 12, position becomes 2.
    for (int i = 0; i < entries.size(); i++) {
      if (entries.get(i).id == entry.id) {
        position = i;
        break;
      }
    }


    viewPager.setAdapter(pagerAdapter);
    // register the page change listener
    pageListener = new PageChangeListener();
    viewPager.addOnPageChangeListener(pageListener);

    // Set pagers pages
    pagerAdapter.items = entries;
    // The array is sized to the list so every page has a slot. notifyDataSetChanged runs before
    // setCurrentItem so the pager already knows the page count when it jumps.
    pagerAdapter.fragments = new Fragment[entries.size()];
    pagerAdapter.firstIndex = position;
    pagerAdapter.notifyDataSetChanged();
    viewPager.setCurrentItem(position);

    if (entries.size() > 0) {
      // Keeps one page on each side of the current one alive.
      viewPager.setOffscreenPageLimit(1);
    }


    /*
     * View configuration.
      */

    LinearLayout leftIndicator = (LinearLayout) view.findViewById(R.id.llLeftIndicator);
    LinearLayout rightIndicator = (LinearLayout) view.findViewById(R.id.llRightIndicator);
    RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rlIndicatorContainer);

    // Fewer than two entries hide both arrows, the first page hides the left arrow, and the last
    // page hides the right one. For example, with 3 entries at position 2, only the right arrow is
    // hidden.
    if (entries.size() < 2) {
      leftIndicator.setVisibility(View.GONE);
      rightIndicator.setVisibility(View.GONE);

    } else {

      if (position == 0) {
        leftIndicator.setVisibility(View.GONE);
      } else if (position == (entries.size() - 1)) {
        rightIndicator.setVisibility(View.GONE);
      }
    }

    // The indicator container fades from opaque to transparent over 2000 ms on an accelerating
    // curve, and AnimationEndListener is handed the container.
    Animation anim = new AlphaAnimation(1.0f, 0.0f);
    anim.setInterpolator(new AccelerateInterpolator());
    anim.setDuration(2000);
    anim.setAnimationListener(new AnimationEndListener(rl));
    rl.startAnimation(anim);

    DebugLog.log(this, "entries size: " + entries.size());

    activity.selectMenuItem(0);
    activity.showHeader(entry.title);

    return view;
  }

  @Override
  public final void onDestroy() {
    activity.pagerDestroyed = true;
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();

    DebugLog.log(this, "onResume");
    // Every resume initialises FragmentHelper, and an ad is requested only while the network is
    // connected.
    System.gc();
    FragmentHelper.initialize(getActivity());
    // Show ad
    if (NetworkUtil.isConnected(getActivity())) {
      AdHelper.showAd(getActivity());
    }
  }

  @Override
  public final void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Tracks the selected page and updates the title.
   */
  public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    int position;

    public PageChangeListener() {
      super();
    }


    @Override
    public final void onPageSelected(final int position) {
      // The title comes from the entry at the newly selected index, and the position is stored for
      // onTextSizeChanged.
      activity.setTitle(entries.get(position).title);
      this.position = position;
      if (AdConfig.showAds) {
        activity.showAd();
      }
    }

  }

}
