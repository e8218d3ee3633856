/*
 * Builds the screen in onCreate in a fixed order: toolbar, drawer toggle, drawer menu, search box
 * and ad controller, then the entry list read once from entries.json, the first home list and last
 * the status alarm. The entries list is shared with every HomeFragment and is what search walks by
 * position. A search that finds a match shows a new home with a bundle naming the match and puts
 * it on the back stack; the first home never goes there, so back on it reaches the exit dialog.
 * Fragments reach back through the public fields and through showAd, showHeader and
 * selectMenuItem.
 */
package com.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.ads.core.AdController;
import base.ads.core.AdHelper;

import com.base.components.StatusReceiver;
import com.base.dialog.ExitDialog;
import com.base.dialog.NotificationDialog;
import com.base.dialog.TextSizeDialog;
import com.base.utility.AdConfig;
import com.base.utility.NetworkUtil;
import com.base.utility.ToastUtil;
import com.data.EntryItem;
import com.data.PageLoader;
import com.data.PageResult;
import com.data.SectionItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.holo.foler_gun.R;
import com.pelvono.ui.AdHost;
import com.pelvono.ui.EntryPagerFragment;
import com.pelvono.ui.HomeFragment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Holds the toolbar with its search, the navigation drawer and the screens in container_body,
 * starting with the list of entries read from the assets.
 */
public class MainActivity extends AppCompatActivity implements AdHost {
    /** Whether the home list has shown its ad in this cycle. */
    public static boolean adShown = false;
    /**
     * Not assigned in this class; onMenuItem hands it to the text size dialog only while it is
     * visible.
     */
    public EntryPagerFragment entryPagerFragment;
    /**
     * Set back to false by search just before a found entry's home list is shown.
     */
    public boolean pagerDestroyed = false;

    /**
     * Read once in onCreate; every home fragment gets this same list, and search indexes into it
     * by position, so entry_id in a search bundle is a position here, not EntryItem.id.
     */
    ArrayList<EntryItem> entries;
    DrawerLayout drawer;
    ListView drawerList;
    AdController adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // Called after the listener is added so the toolbar's drawer icon matches the drawer's
        // current open or closed state.
        toggle.syncState();

        drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.menu_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuItem(position);
            }
        });

        ((SearchView) findViewById(R.id.search)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; a search
                // runs only when the query is submitted.
                return false;
            }
        });

        // The controller must exist before any fragment calls showAd, which uses it without a null
        // check.
        adController = AdHelper.with(this).init(null, null, getString(R.string.ad_banner_unit_id),
                getString(R.string.ad_inter_unit_id), AdConfig.GPAD_SLOT);

        // Gson needs the TypeToken to know the element type of the generic list. A read failure
        // throws, so the activity fails to start instead of showing an empty list.
        try (Reader reader = new InputStreamReader(getAssets().open("entries.json"), "UTF-8")) {
            entries = new Gson().fromJson(reader, new TypeToken<ArrayList<EntryItem>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException("entries.json can't be read", e);
        }
        // Null arguments keep this first home list off the back stack.
        showHome(null);

        // Runs on every start; AppListTest expects a single repeating alarm, every three hours,
        // even after a further call.
        StatusReceiver.scheduleStatusAlarm(this);
    }

    /**
     * Puts a new home list in container_body; arguments from a search open the found entry. A
     * search's list goes on the back stack, so that the entry it opens pops it again.
     */
    private void showHome(Bundle arguments) {
        HomeFragment home = new HomeFragment();
        home.entries = entries;
        home.headerMessage = getString(R.string.app_name);
        home.selectedIndex = 0;
        home.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, home);
        // Only a search result's list is stacked; with the first list unstacked the back stack
        // count stays 0 there, and onBackPressed shows the exit dialog.
        if (arguments != null)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /** Opens the first entry, page and item whose text contains the query. */
    void search(String query) {
        // An empty query would be contained in every item's text and open the first item, so it
        // returns without a toast.
        if (query.length() == 0)
            return;
        for (int e = 0; e < entries.size(); e++) {
            ArrayList<SectionItem> pages = entries.get(e).pages;
            for (int p = 0; p < pages.size(); p++) {
                // Each page file is read from the assets in order until a match; a page that can't
                // be read comes back null and the guard in the loop below skips it.
                PageResult page = PageLoader.load(pages.get(p).path, this, p, pages.get(p).id, 0, e);
                for (int i = 0; page != null && i < page.items.size(); i++) {
                    // The match is by case-sensitive substring; for example if item 4 of page 1 of
                    // entry 2 contains the query, the bundle holds entry_id 2, page_id 1 and
                    // page_section_id 4, all list positions.
                    if (page.items.get(i).content.contains(query)) {
                        Bundle b = new Bundle();
                        b.putBoolean(HomeFragment.fromSearchKey, true);
                        b.putInt("entry_id", e);
                        b.putInt("page_id", p);
                        b.putInt("page_section_id", i);
                        pagerDestroyed = false;
                        showHome(b);
                        return;
                    }
                }
            }
        }
        ToastUtil.show(this, "Nothing found for " + query);
    }

    void onMenuItem(int position) {
        drawer.closeDrawers();
        // Item 0 pops the whole back stack, returning to the first home list; item 1 opens the
        // text size dialog and any other item the notification dialog.
        if (position == 0) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (position == 1) {
            TextSizeDialog dialog = new TextSizeDialog(this);
            // The listener is null when no pager is showing, so the dialog then has no page text
            // to refresh.
            dialog.listener = entryPagerFragment != null && entryPagerFragment.isVisible()
                    ? entryPagerFragment : null;
            dialog.show();
        } else {
            new NotificationDialog(this).show();
        }
    }

    public void selectMenuItem(int position) {
        // Only marks the row as checked in the drawer; it does not call onMenuItem.
        drawerList.setItemChecked(position, true);
    }

    public void showHeader(String header) {
        setTitle(header);
    }

    @Override
    public void showAd() {
        // Without a connected network no interstitial is requested.
        if (NetworkUtil.isConnected(this))
            adController.showInterstitial();
    }

    /** A page's header image leads into the gallery. */
    public void onHeaderClick() {
        startActivity(new Intent(this, ImageSliderActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Zero back stack entries means the first home list is showing, so back asks through the
        // exit dialog instead of closing the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            new ExitDialog(this).show();
        else
            super.onBackPressed();
    }
}
