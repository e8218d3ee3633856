/*
 * Lists entries in a RecyclerView and opens a chosen one in an EntryPagerFragment that receives
 * the same list. EntryListAdapter is given this fragment as its EntryOpenListener, so taps reach
 * openEntry. The owner fills entries, headerMessage and selectedIndex before the view is created.
 * The static MainActivity.adShown lets onCreateView request an ad only after openEntry or
 * PageFragment has cleared it. Arguments with fromSearchKey set to true open the entry at entry_id
 * at once, unless the activity reports that the pager was destroyed.
 */
package com.pelvono.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.ads.core.AdHelper;

import com.base.content.EntryListAdapter;
import com.base.activity.MainActivity;
import com.base.utility.DebugLog;
import com.base.utility.FragmentHelper;
import com.base.utility.NetworkUtil;
import com.data.EntryItem;
import com.zenmevo.retrofit.db.AppDatabase;
import com.holo.foler_gun.R;

import java.util.ArrayList;

public final class HomeFragment extends Fragment implements EntryOpenListener {

  private RecyclerView recyclerView;
  EntryListAdapter adapter;

  RecyclerView.LayoutManager layoutManager;

  public ArrayList<EntryItem> entries = new ArrayList<>();

  /**
   * EntryPagerFragment also reads this key to detect arguments that came from search.
   */
  public static String fromSearchKey = "from_search";


  public String headerMessage;
  public int selectedIndex;
  AppDatabase database;

  /**
   * Set to true in onCreateView and never reset here.
   */
  public static boolean ready = false;

  MainActivity activity;

  private static int pendingCount = 0;

  @Override
  public final void openEntry(final EntryItem entryItem, Bundle b) {

    EntryPagerFragment entryPagerFragment = new EntryPagerFragment();
    // The pager gets this same list instance, along with selectedIndex and the tapped item.
    entryPagerFragment.entries = entries;
    entryPagerFragment.initialEntry = selectedIndex;
    entryPagerFragment.entry = entryItem;
    // Clearing the flag lets the next HomeFragment view creation request an ad again.
    MainActivity.adShown = false;

    // Arguments are forwarded only when present, so the search key and indices reach the pager.
    if (b != null) {
      entryPagerFragment.setArguments(b);
    }

    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    // The top back-stack entry is popped before the replace is added, so the new pager transaction
    // takes its place instead of stacking on it.
    fragmentManager.popBackStack();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The same fade is used for enter, exit, pop-enter and pop-exit.
    transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
    transaction.replace(R.id.container_body, entryPagerFragment).addToBackStack(null).commit();
  }

  @Override
  public final void onAttach(final Context context) {
    super.onAttach(context);
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    activity = (MainActivity) getActivity();

    database = new AppDatabase(activity);
    ready = true;

    final View view = inflater.inflate(R.layout.fragment_entry_list, null);
    recyclerView = (RecyclerView) view.findViewById(R.id.rcLayer);

    adapter = new EntryListAdapter(activity, entries, database, this);
    recyclerView.setAdapter(adapter);

    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    activity.selectMenuItem(0);

    if (!MainActivity.adShown) {
      ((AdHost) getActivity()).showAd();

      if (NetworkUtil.isConnected(getActivity())) {
        AdHelper.showAd(getActivity());
      }
      MainActivity.adShown = true;
      DebugLog.log(this, "Backward Transaction Calling ad");
    }

    Bundle b =  getArguments();

    if(b!=null && b.containsKey(fromSearchKey)) {
      boolean from_search = b.getBoolean(fromSearchKey);
      if (from_search) {

        // entry_id indexes this fragment's list, so it must lie within entries' bounds.
        int entryIndex = b.getInt("entry_id");
        EntryItem entryItem = entries.get(entryIndex);
        // Open entry in pager
        if(!activity.pagerDestroyed) {
          openEntry(entryItem, b);
          DebugLog.log(this,"On Open Entry Bundle");
        }
      }
    }

    return view;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    System.gc();
    // The header is set again on each resume from headerMessage.
    activity.showHeader(headerMessage);
    FragmentHelper.initialize(getActivity());

    // Show ad
    if (NetworkUtil.isConnected(getActivity())) {
      AdHelper.showAd(getActivity());
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // headerMessage must be non-null here, since toString is called on it.
    outState.putString("header_message", headerMessage.toString());
  }
}
