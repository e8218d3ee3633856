/*
 * Drives MainActivity under Robolectric through the reader's flows: the home list of entries, the
 * pager that shows one entry per page, the page controls and picker, the per-item actions, the
 * drawer's settings dialogs, the exit dialog, search, and the app rows kept in AppDatabase. Each
 * test starts from a fresh preferences singleton and a fully set-up activity, and waits until the
 * home list has laid-out rows. The helpers find views by id on every call, so they keep working
 * after the screen changes. waitFor pumps the main looper until a condition holds, and row() binds
 * any list position straight through the adapter.
 */
package com.holo.foler_gun;

import static com.holo.foler_gun.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.activity.ImageSliderActivity;
import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.base.content.ContentPagerAdapter;
import com.base.dialog.ExitDialog;
import com.pelvono.ui.HomeFragment;
import com.pelvono.ui.PageFragment;
import com.zenmevo.retrofit.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reading screens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * The controller is kept so tests can send configuration changes. The activity field is only
     * what controller.get() returned at setup.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // This must run before the activity is built. Otherwise the activity would read the
        // AppPreferences singleton left over from the previous test.
        TestSupport.resetPreferences();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // setup() returns before the list is filled. Waiting for laid-out children is what lets
        // openEntry find view holders by position.
        waitFor(() -> homeList() != null && homeList().getChildCount() > 0);
    }

    RecyclerView homeList() {
        return (RecyclerView) activity.findViewById(R.id.rcLayer);
    }

    String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    PageFragment page() {
        // The page is read from the adapter's fragments array at the pager's current item. The
        // slot can still be null right after a page turn, which is why waitForPage checks page()
        // for null.
        return (PageFragment) ((ContentPagerAdapter) pager().getAdapter()).fragments[pager().getCurrentItem()];
    }

    RecyclerView pageList() {
        // getView() is null until the fragment's view exists. Callers must check it first, as
        // waitForPage does.
        return (RecyclerView) page().getView().findViewById(R.id.recyclerView);
    }

    /** Binds the list's row at the position through the list's own adapter. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call makes a new holder that is never attached to the list. Rows beyond the screen
        // can therefore be checked, and two calls for one position give separate views. Click
        // listeners set while binding still fire on the returned view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the shown page lists items and its first one starts with the text. */
    void waitForPage(String firstItem) throws InterruptedException {
        // The && chain is ordered so that each step only runs once the step before it has shown
        // its value is non-null.
        waitFor(() -> pager() != null && page() != null && page().getView() != null
                && pageList().getAdapter().getItemCount() > 0
                && text(row(pageList(), 0), R.id.tvContent).startsWith(firstItem));
    }

    void openEntry(int position, String firstItem) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. This only
        // works for home rows that are on screen, as all three are after start.
        homeList().findViewHolderForAdapterPosition(position).itemView.performClick();
        waitForPage(firstItem);
    }

    String spinnerText() {
        // The picker is read as a TextView whose text is "current/total", for example "1/3" on the
        // first of three pages.
        return text(page().getView(), R.id.spinner);
    }

    Dialog menu(int position) {
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, position, position);
        // Each drawer position opens its own dialog: position 1 opens the text size dialog and
        // position 2 opens the notification dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeListShowsEveryEntry() {
        assertEquals("Reader", title());
        assertEquals(3, homeList().getAdapter().getItemCount());
        assertEquals("Proverbs", text(row(homeList(), 0), android.R.id.text1));
        assertEquals("Short Poems", text(row(homeList(), 1), android.R.id.text1));
        assertEquals("Reading Tips", text(row(homeList(), 2), android.R.id.text1));
    }

    @Test
    public void entryOpensInPagerThatTurnsToTheNextEntry() throws Exception {
        openEntry(0, "A river");
        assertEquals("Proverbs", title());
        View view = activity.findViewById(R.id.rlIndicatorContainer);
        assertEquals(View.GONE, view.findViewById(R.id.llLeftIndicator).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.llRightIndicator).getVisibility());

        pager().setCurrentItem(1);
        waitForPage("Grey light");
        assertEquals("Short Poems", title());

        // Only the orientation changes; the rest of the current configuration is copied.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The activity stays the same instance, so the change is handled without recreating it.
        // The pager must keep item 1 and its title.
        assertEquals(activity, controller.get());
        waitForPage("Grey light");
        assertEquals("Short Poems", title());
        assertEquals(1, pager().getCurrentItem());

        // Pages past the one off-screen page on each side are let go.
        pager().setCurrentItem(2);
        waitForPage("Read a little");
        // At item 2, with one off-screen page on each side, items 1 and 2 are kept and item 0 is
        // released, giving a count of 2.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PageFragment).count());

        activity.onBackPressed();
        waitFor(() -> homeList() != null && homeList().getChildCount() > 0);
        openEntry(2, "Read a little");
        assertEquals("Reading Tips", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llLeftIndicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llRightIndicator).getVisibility());
    }

    @Test
    public void pagesTurnAroundAndThePickerJumps() throws Exception {
        openEntry(0, "A river");
        // Proverbs has three pages, and its first page holds six items.
        assertEquals(6, pageList().getAdapter().getItemCount());
        assertEquals("1/3", spinnerText());

        page().getView().findViewById(R.id.btnNext).performClick();
        waitForPage("A kind word");
        assertEquals("2/3", spinnerText());
        page().getView().findViewById(R.id.btnNext).performClick();
        // Two presses from page 2 go to page 3 and then wrap round to page 1. Prev on page 1 wraps
        // to page 3.
        page().getView().findViewById(R.id.btnNext).performClick();
        waitForPage("A river");
        assertEquals("1/3", spinnerText());
        page().getView().findViewById(R.id.btnPrev).performClick();
        waitForPage("An hour");
        assertEquals("3/3", spinnerText());

        page().getView().findViewById(R.id.spinner).performClick();
        // The picker opens a popup list whose rows are "Page 1" to "Page 3". Clicking index 1
        // jumps to page 2.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals("Page 1", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 1, 1);
        waitForPage("A kind word");
        assertEquals("2/3", spinnerText());
    }

    @Test
    public void oneEntryPageHidesThePageControls() throws Exception {
        // Short Poems has a single page, so the whole controller row is hidden.
        openEntry(1, "Grey light");
        assertEquals(View.GONE, page().getView().findViewById(R.id.llPageController).getVisibility());
    }

    @Test
    public void itemActionsCopyShareRateAndOpenTheGallery() throws Exception {
        openEntry(0, "A river");
        // The row comes from row(), so its action views fire through the listeners bound for item
        // 0.
        View row = row(pageList(), 0);
        String item = text(row, R.id.tvContent);

        row.findViewById(R.id.llCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(item, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied to clipboard", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.llSend).performClick();
        // getNextStartedActivity removes the intent it returns. Each later call therefore reads
        // the next started activity, in click order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(item, share.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.llLove).performClick();
        assertEquals("market://details?id=com.holo.foler_gun",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Love and Like both open the store page of this app's own package.
        row.findViewById(R.id.llLike).performClick();
        assertEquals("market://details?id=com.holo.foler_gun",
                shadowOf(activity).getNextStartedActivity().getDataString());

        row.findViewById(R.id.ivHeader).performClick();
        assertEquals(ImageSliderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textSizeIsStoredOnApplyOrDefaultAndNotOnCancel() throws Exception {
        openEntry(0, "A river");
        AppPreferences prefs = AppPreferences.getInstance(activity);
        assertEquals(18, prefs.getDetailsTextSize());
        // A stored size that is none of the four, as after a change of screen density.
        prefs.setDetailsTextSize(17);

        // Large with Apply stores 22, even though the stored 17 matched none of the four sizes.
        Dialog dialog = menu(1);
        dialog.findViewById(R.id.rlLarge).performClick();
        dialog.findViewById(R.id.btnApply).performClick();
        assertEquals(22, prefs.getDetailsTextSize());
        // The new size reaches the visible row on a later frame, so the test waits for it instead
        // of asserting at once.
        waitFor(() -> ((TextView) pageList().getChildAt(0).findViewById(R.id.tvContent)).getTextSize() == 22f);

        dialog = menu(1);
        dialog.findViewById(R.id.rlHuge).performClick();
        // Huge is picked and then cancelled: the dialog closes and 22 is kept.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(22, prefs.getDetailsTextSize());

        // Default stores 18 at once, with no Apply.
        menu(1).findViewById(R.id.btnDefaultSize).performClick();
        assertEquals(18, prefs.getDetailsTextSize());
    }

    @Test
    public void notificationSettingIsStoredOnOkOnly() {
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // Notifications start enabled after the preferences are reset.
        assertTrue(prefs.isNotificationEnabled());

        Dialog dialog = menu(2);
        ((SwitchCompat) dialog.findViewById(R.id.swNotification)).setChecked(false);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(prefs.isNotificationEnabled());

        dialog = menu(2);
        ((SwitchCompat) dialog.findViewById(R.id.swNotification)).setChecked(false);
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(prefs.isNotificationEnabled());
    }

    @Test
    public void backOnTheHomeListAsksBeforeExit() {
        // Back on the home list opens ExitDialog instead of finishing. Cancel dismisses the dialog
        // and the activity keeps running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchOpensTheEntryAtTheFoundPageAndItem() throws Exception {
        SearchView search = (SearchView) activity.findViewById(R.id.search);
        // Submitting a query with no match shows a toast and pushes no back stack entry.
        search.setQuery("no such words", true);
        assertEquals("Nothing found for no such words", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The phrase matches item 2 on page 2 of Reading Tips. The entry opens on that page and
        // scrolls until item 2 is the last visible row.
        search.setQuery("every entry", true);
        waitForPage("Tap Share");
        assertEquals("Reading Tips", title());
        assertEquals("2/2", spinnerText());
        waitFor(() -> ((LinearLayoutManager) pageList().getLayoutManager()).findLastVisibleItemPosition() == 2);

        activity.onBackPressed();
        waitFor(() -> homeList() != null && homeList().getChildCount() > 0);
        // Going back from a search result leaves exactly one HomeFragment, so a second back asks
        // before exit.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).count());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    @Test
    public void houseAdsShowAStoredAppInEveryFifthAndTheLastRow() throws Exception {
        openEntry(0, "A river");
        // With no stored apps, the ad group in row 4 stays hidden.
        assertEquals(View.GONE, row(pageList(), 4).findViewById(R.id.gpAdd).getVisibility());

        new AppDatabase(activity).insertEntry("7", 0, 1, "1 MB", "Puzzle", "Find the words", "com.example.puzzle", null, 0);
        // Six items means indexes 0 to 5. The stored app shows in row 4 (the fifth row) and in the
        // last row 5, but not in row 3.
        assertEquals(View.GONE, row(pageList(), 3).findViewById(R.id.gp_ad_container).getVisibility());
        assertEquals("Puzzle", text(row(pageList(), 5), R.id.tvName));
        ViewGroup ad = (ViewGroup) row(pageList(), 4).findViewById(R.id.gpAdd);
        assertEquals("Find the words", text(ad, R.id.tvMessage));
        // The ad's first child opens the store page for the stored app's package.
        ad.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitDialogListsTheStoredAppsByPriority() {
        AppDatabase db = new AppDatabase(activity);
        db.insertEntry("7", 0, 1, "1 MB", "Puzzle", "Find the words", "com.example.puzzle", null, 0);
        db.insertEntry("8", 0, 3, "2 MB", "Quotes", "A quote a day", "com.example.quotes", null, 0);
        // Both apps are stored before back is pressed, so the exit dialog lists them both. Quotes,
        // stored with 3 where Puzzle has 1, comes first.
        activity.onBackPressed();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Puzzle", text(row(list, 1), R.id.tvName));
        View first = row(list, 0);
        assertEquals("Quotes", text(first, R.id.tvName));
        first.performClick();
        assertEquals("market://details?id=com.example.quotes", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
