/*
 * Shows one entry's content as a paged list. Each page is a SectionItem whose path and id
 * PageLoader uses, in a background task, to fetch ContentItems for a ContentAdapter. setPages must
 * run before the view is created, because pageCount decides whether the prev, next and spinner
 * controls appear, and loadPage reads pages. Loads start on first visibility, when the arguments
 * mark the first item, on each resume, and on page navigation. Each begins by cancelling the
 * previous task, so a superseded load normally delivers nothing. The fields sections, currentPage
 * and selectedSection carry state between the task, the UI callbacks and the pager host.
 */
package com.pelvono.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import base.ads.core.AdHelper;

import com.base.content.ContentAdapter;
import com.base.activity.MainActivity;
import com.base.utility.AdConfig;
import com.base.utility.BaseFragment;
import com.base.utility.CustomSpinnerV2;
import com.base.utility.DebugLog;
import com.base.utility.DividerDecoration;
import com.base.utility.FragmentHelper;
import com.base.utility.NetworkUtil;
import com.data.ContentItem;
import com.data.PageLoader;
import com.data.PageResult;
import com.data.SectionItem;
import com.zenmevo.retrofit.db.AppDatabase;
import com.holo.foler_gun.R;

import java.util.ArrayList;
import java.util.List;

public final class PageFragment extends BaseFragment {
  public String sectionType;
  public String pageTitle;
  public int sortId;
  public int filterId;
  /**
   * Zero-based, while the spinner shows currentPage + 1.
   */
  public int currentPage = 0;
  /**
   * The list position scrolled to after a load, where -1 turns scrolling off.
   */
  public int selectedSection = 0;

  private View rootView;

  RecyclerView recyclerView;
  ProgressBar progressBar;
  /**
   * Written on the background thread in doInBackground and read on the UI thread in onLoaded.
   */
  ArrayList<ContentItem> sections;
  /**
   * Makes the visibility hint trigger at most one load per fragment instance.
   */
  boolean loadedOnce;
  public static boolean created = false;
  private ArrayList<SectionItem> pages;
  ContentAdapter sectionAdapter;
  PageLoadTask loadTask;
  /**
   * The size of the list given to setPages, which is also the size of pages after any reordering.
   */
  int pageCount;

  AppDatabase database;

  Button nextButton, prevButton;
  CustomSpinnerV2 pageSpinner;

  private void cancelLoad() {
    if (loadTask != null) {
      // cancel(true) also interrupts the worker thread if the task is running.
      loadTask.cancel(true);
    }
  }

  /**
   * The type Page load task.
   */
  private final class PageLoadTask extends AsyncTask {
    int pageIndex, sectionId;
    PageLoadListener listener;
    String pagePath;

    /**
     * Instantiates a new Page load task.
     *
     * @param listener the listener
     * @param pagePath the page path
     * @param pageIndex the page index
     * @param sectionId the section id
     */
    public PageLoadTask(final PageLoadListener listener, final String pagePath, final int pageIndex,
        final int sectionId) {

      this.listener = listener;
      this.pagePath = pagePath;
      this.pageIndex = pageIndex;
      this.sectionId = sectionId;
    }

    @Override protected final void onPreExecute() {
      super.onPreExecute();
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override protected final Object doInBackground(final Object[] params) {

      DebugLog.log(this, "pagePath: " + pagePath);
      // The page's path and index and the section id are combined with the fragment's current
      // filterId and sortId.
      PageResult result =
          PageLoader.load(pagePath, getActivity(), pageIndex, sectionId, filterId,
              sortId);

      // important: must not proceed if task got canceled
      if (!isCancelled()) {
        // A null result clears the sections, so onLoaded shows no items rather than the old ones.
        if (result != null) {
          sections = result.items;
        } else {
          sections = null;
        }
      } else {
        DebugLog.log(this, "canceled");
      }
      return null;
    }

    @Override protected final void onPostExecute(final Object result) {
      super.onPostExecute(result);
      System.gc();
      // important: must not proceed if task got canceled
      if (!isCancelled()) {
        DebugLog.log(this, "onPostExecute");
        // Only a task that was not cancelled hands its result to the UI through the listener.
        listener.onLoaded();
      } else {
        DebugLog.log(this, "isCancelled true");
      }
      progressBar.setVisibility(View.GONE);
    }

    @Override protected final void onProgressUpdate(final Object[] values) {
      super.onProgressUpdate(values);

    }
  }

  /**
   * Load page.
   *
   * @param pageIndex the page index
   */
  public final void loadPage(final int pageIndex) {
    // An entry without pages has nothing to load.
    if (pageCount == 0) {
      return;
    }
    // Any earlier task is cancelled first so its sections cannot overwrite this page's.
    cancelLoad();
    loadTask = new PageLoadTask(new PageLoadListener() {

      // Load page completed, sections array has
      // items fetched from the server
      @Override public final void onLoaded() {
        getActivity().runOnUiThread(new Runnable() {
          @Override public final void run() {

            // Empty or missing results show no items and leave the spinner as it was.
            if (sections != null && sections.size() > 0) {
              // replace the adapter items
              sectionAdapter.items = sections;
              sectionAdapter.notifyDataSetChanged();

              // scroll to the selected section
              if (selectedSection != -1) {
                DebugLog.log(this, "scrollToSection: " + selectedSection);
                recyclerView.getLayoutManager().scrollToPosition(selectedSection);
              }

              // The spinner is rebuilt after each successful load. For pageCount 3 and currentPage
              // 0, its items are "Page 1" to "Page 3" and its text is "1/3".
              if (pageCount > 1) {
                List<String> items = new ArrayList<String>();
                for (int i = 0; i < pageCount; i++) {
                  items.add("Page " + (i + 1));
                }
                pageSpinner.setItems(items);
                pageSpinner.setText((currentPage + 1) + "/" + pageCount);

                // Picking a spinner item makes it the current page and reloads it.
                pageSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override public final void onItemClick(final AdapterView<?> parent, final View view,
                      final int position, final long id) {

                    pageSpinner.setText((position + 1) + "/" + pageCount);

                    currentPage = position;
                    cancelLoad();
                    loadPage(position);
                  }
                });
              }
            } else {
              sectionAdapter.items = new ArrayList<ContentItem>();
              sectionAdapter.notifyDataSetChanged();
            }
          }
        });
      }
    }, pages.get(pageIndex).path.toString(), pageIndex, pages.get(pageIndex).id);

    // The argument is ignored, since doInBackground does not read its params.
    loadTask.execute("");
  }

  public interface PageLoadListener {
    void onLoaded();
  }

  /**
   * Sets the pages; when configured, each half of the list is added in reverse order.
   *
   * @param pages the pages
   */
  public final void setPages(ArrayList<SectionItem> pages) {
    pageCount = pages.size();
    DebugLog.log(this, "numberOfPage: " + pageCount);

    // Each half is reversed in place. For [A,B,C,D,E], middle is 2, the first loop adds B,A and
    // the second adds E,D,C, giving B,A,E,D,C. With an odd count, the extra item falls in the
    // second half.
    if (AdConfig.reversePages) {
      this.pages = new ArrayList<>();
      int middle = pages.size() / 2;
      int counter = middle - 1;
      for (int i = counter; i >= 0; i--) {
        SectionItem sectionItem = pages.get(i);
        this.pages.add(sectionItem);
        counter--;
      }
      counter = pages.size() - 1;
      for (int i = counter; i > middle - 1; i--) {
        SectionItem sectionItem = pages.get(i);
        this.pages.add(sectionItem);
        counter--;
      }
    } else {
      // The caller's list is kept as the same instance.
      this.pages = pages;
    }
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    DebugLog.log(this, "current page: " + currentPage);
    DebugLog.log(this, "Page Fragmetn Created: total page size: " + pageCount);

    database = new AppDatabase(getActivity());

    created = true;

    rootView = inflater.inflate(R.layout.fragment_page, null);

    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    progressBar.setVisibility(View.GONE);

    // Clearing the flag lets HomeFragment request an ad the next time its view is created.
    MainActivity.adShown = false;

    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    // Set recycler view
    sectionAdapter = new ContentAdapter((MainActivity) getActivity(), database, sectionType);
    recyclerView.setAdapter(sectionAdapter);

    // Set divider decoration for the recycler
    recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    LinearLayout pageController = (LinearLayout) rootView.findViewById(R.id.llPageController);

    // Navigation controls are wired only when there is more than one page, and otherwise the
    // controller is hidden.
    if (pageCount > 1) {
      pageSpinner = (CustomSpinnerV2) rootView.findViewById(R.id.spinner);

      pageSpinner.setPadding(50, 0, 50, 0);

      prevButton = (Button) rootView.findViewById(R.id.btnPrev);
      nextButton = (Button) rootView.findViewById(R.id.btnNext);

      prevButton.setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View v) {
          cancelLoad();
          // Prev wraps around. With pageCount 4 at page 0, currentPage becomes -1, then 3, and the
          // spinner shows "4/4".
          currentPage--;

          if (currentPage < 0) {
            currentPage = pageCount - 1;
          }
          if ((currentPage >= 0)) {
            loadPage(currentPage);
          }
          pageSpinner.setText((currentPage + 1) + "/" + pageCount);
        }
      });

      nextButton.setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View v) {
          cancelLoad();
          // Next wraps around. With pageCount 4 at page 3, currentPage becomes 4, then 0, and the
          // spinner shows "1/4".
          currentPage++;

          if (currentPage > pageCount - 1) {
            currentPage = 0;
          }
          if ((currentPage <= pageCount - 1)) {
            loadPage(currentPage);
          }
          pageSpinner.setText((currentPage + 1) + "/" + pageCount);
        }
      });
    } else {
      pageController.setVisibility(View.GONE);
    }

    // Arguments must be set, and a missing is_first_item reads as false, so no eager load happens.
    Bundle bundle = getArguments();
    boolean first = bundle.getBoolean("is_first_item");


    if (first) {
      cancelLoad();
      loadPage(currentPage);
    }

    return rootView;
  }

  @Override
  public final void setUserVisibleHint(boolean isVisibleToUser) {

    DebugLog.log(this, "isVisibleToUser" + isVisibleToUser);
    // A non-null progressBar means the view already exists, so loadPage can update it. A hint that
    // arrives earlier is ignored here.
    if (isVisibleToUser && progressBar != null) {
      if (!loadedOnce) {
        loadedOnce = true;

        cancelLoad();
        loadPage(currentPage);
      }
    }

    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public final void onDestroy() {
    // Cancelling on destroy and pause keeps a finished task from calling back into a stopped
    // fragment.
    cancelLoad();
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    cancelLoad();
    super.onPause();
  }

  @Override public final void onResume() {
    super.onResume();

    FragmentHelper.initialize(getActivity());

    // Every resume reloads the current page.
    if (pageCount > 0) {
      cancelLoad();
      loadPage(currentPage);
    }

    // Show ad
    if (NetworkUtil.isConnected(getActivity())) {
      AdHelper.showAd(getActivity());
    }
  }
}
