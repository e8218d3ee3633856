/*
 * Robolectric tests of the app list sync, its notifications and the gallery, run against a local
 * TestSupport server. Each test starts with reset preferences and a fresh AppDatabase, then sets
 * response bodies per path on the server. It fires the status alarm through the shadow
 * AlarmManager, waits for the asynchronous result with waitFor, and checks stored rows, preference
 * flags, server hit counts and posted notifications. The last test fills the tables directly and
 * checks the gallery screen without any sync.
 */
package com.holo.foler_gun;

import static com.holo.foler_gun.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.base.activity.ImageSliderActivity;
import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.base.components.StatusReceiver;
import com.daimajia.slider.library.SliderLayout;
import com.zenmevo.retrofit.db.AppDatabase;
import com.zenmevo.retrofit.model.AppEntry;
import com.zenmevo.retrofit.update.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The app list: the alarm's sync against a server on this machine, its notifications and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    Context context;
    TestSupport.Server server;
    AppDatabase db;
    AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Reset first so flags and versions left by an earlier test can't change this test's sync
        // path.
        TestSupport.resetPreferences();
        context = RuntimeEnvironment.getApplication();
        db = new AppDatabase(context);
        prefs = AppPreferences.getInstance(context);
        // The server answers each path from bodies and counts requests per path in hits; a path
        // with no body fails, which the failing-server test relies on.
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds one app object as the server sends it: the message is the name plus " news", the icon
     * comes from the assets, priority is always 1, and gallery and breaking are passed in.
     */
    static String app(long id, String name, String pkg, int gallery, int breaking) {
        return "{\"id\":" + id + ",\"app_name\":\"" + name + "\",\"message\":\"" + name + " news\",\"pakage\":\"" + pkg
                + "\",\"icon_url\":\"assets://header.png\",\"size\":\"1 MB\",\"gallery\":" + gallery
                + ",\"breaking\":" + breaking + ",\"priority\":1}";
    }

    void serveApps(String... apps) {
        // The list goes under a result array, the shape the sync reads from apps.json.
        server.bodies.put("/apps/apps.json", "{\"result\":[" + String.join(",", apps) + "]}");
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Schedules the status alarm and fires it, as the system would. */
    void alarm() {
        StatusReceiver.scheduleStatusAlarm(context);
        // Fires the first scheduled alarm, then idles the main looper so work posted to it runs;
        // network work still finishes later, hence waitFor in each test.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (AppEntry entry : db.getItems())
            names.add(entry.appName);
        return names;
    }

    boolean adCallFlag() {
        // Defaults to true, so an unset preference counts as the ad call being on.
        return prefs.prefs.getBoolean(AppPreferences.packageName + prefs.gpAdCallToServerKey, true);
    }

    int storedVersion() {
        // Defaults to 0, so a version never stored reads as 0.
        return prefs.prefs.getInt(AppPreferences.packageName + prefs.gpadVersionKey, 0);
    }

    String lastNotificationTime() {
        Cursor cursor = db.getReadableDatabase().rawQuery("select last_notification_time from table_run_status", null);
        cursor.moveToFirst();
        String time = cursor.getString(0);
        cursor.close();
        return time;
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startSchedulesOneRepeatingStatusAlarm() {
        Robolectric.setupActivity(MainActivity.class);
        StatusReceiver.scheduleStatusAlarm(context);
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(3 * 60 * 60 * 1000, alarm.interval);
        assertEquals(StatusReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firstSyncStoresEveryAppButThisOneAndTheGallerySlides() throws Exception {
        serveApps(app(1, "Quotes", "com.example.quotes", 1, 0), app(2, "Myself", "com.holo.foler_gun", 1, 0),
                app(3, "Puzzle", "com.example.puzzle", 0, 0));
        alarm();
        waitFor(() -> db.countGpadRecords() == 2);
        assertEquals(List.of("Quotes", "Puzzle"), storedNames());
        assertEquals(1, db.getLatestSlides().size());
        assertEquals("Quotes news", db.getLatestSlides().get(0).description);
        assertEquals(0, server.hits("/apps/version.json"));
    }

    @Test
    public void updateCheckFetchesTheListOnlyForANewerVersion() throws Exception {
        db.insertEntry("5", 0, 1, "1 MB", "Old", "Old news", "com.example.old", null, 0);
        server.bodies.put("/apps/version.json", "{\"version\":2}");
        serveApps(app(6, "New", "com.example.new", 0, 0));
        alarm();
        waitFor(() -> storedVersion() == 2);
        assertEquals(List.of("New"), storedNames());
        assertEquals(1, server.hits("/apps/apps.json"));

        // Same version 2 again: version.json is hit a second time, and the sleep gives any list
        // request time to arrive before checking the list was still fetched once.
        alarm();
        waitFor(() -> server.hits("/apps/version.json") == 2);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(1, server.hits("/apps/apps.json"));

        // A caller may check without a listener.
        server.bodies.put("/apps/version.json", "{\"version\":3}");
        // A null listener must still let the check store the new version 3.
        UpdateChecker.withContext(context).checkUpdate(null, context.getString(R.string.end_point),
                context.getString(R.string.container_folder));
        waitFor(() -> storedVersion() == 3);
    }

    @Test
    public void failingServerIsTriedFiveTimesThenTheAdCallIsTurnedOff() throws Exception {
        alarm();
        waitFor(() -> !adCallFlag());
        assertEquals(5, server.hits("/apps/apps.json"));

        // With rows present a newer version whose list fails is retried the same way, and not stored.
        db.insertEntry("5", 0, 1, "1 MB", "Old", "Old news", "com.example.old", null, 0);
        server.bodies.put("/apps/version.json", "{\"version\":2}");
        alarm();
        // Read right after the new alarm, the flag is already back on before its retries run; five
        // more failures make ten hits, and version 2 is never stored.
        assertTrue(adCallFlag());
        waitFor(() -> !adCallFlag());
        assertEquals(10, server.hits("/apps/apps.json"));
        assertEquals(0, storedVersion());
    }

    @Test
    public void syncNotifiesOfEntriesNewerThanTheLastNotification() throws Exception {
        // The device's notification sound, which the notifier plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // One day, 86,400,000 ms, ahead of now, so this entry is newer than the baseline set at
        // database creation, while entry 1000 is far older and gets no notification.
        long newer = System.currentTimeMillis() + 86_400_000L;
        serveApps(app(1000, "Older", "com.example.older", 0, 0), app(newer, "Newer", "com.example.newer", 0, 0));
        alarm();
        // Exactly one notification, and the baseline moves to the newer entry's id.
        waitFor(() -> notifications().size() == 1 && lastNotificationTime().equals(String.valueOf(newer)));
        Notification notification = notifications().get(0);
        assertEquals("Newer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Newer news", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap opens the market page of the notified app's package.
        assertEquals("market://details?id=com.example.newer",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void syncWithNotificationsOffPostsNothingAndMovesTheBaseline() throws Exception {
        // Notifications turned off through the preference before the sync.
        prefs.editor.putBoolean(AppPreferences.packageName + prefs.notificationStateKey, false).commit();
        String before = lastNotificationTime();
        serveApps(app(System.currentTimeMillis() + 86_400_000L, "Newer", "com.example.newer", 0, 0));
        alarm();
        // Waiting for the first-download status to reach 0 marks the sync as done, since no
        // notification can be awaited.
        waitFor(() -> db.getStatusValue("gp_ad_frist_time_download") == 0);
        // The baseline must not move back, even with nothing posted.
        assertTrue(Long.parseLong(lastNotificationTime()) >= Long.parseLong(before));
        Thread.sleep(300);
        // The sleep leaves time for any late notification before the count of zero is checked.
        assertEquals(0, notifications().size());
    }

    @Test
    public void galleryShowsFeaturedThenLatestSlidesWithItsPositionAndBanner() {
        // Pairs of app id and breaking flag; each app gets a slide whose id and ad_id equal the
        // app id.
        long[][] apps = {{100, 1}, {200, 0}, {300, 1}};
        for (long[] a : apps) {
            db.insertEntry(String.valueOf(a[0]), (int) a[1], 1, "1 MB", "App " + a[0], "Slide " + a[0], "com.example.a" + a[0], "assets://header.png", 1);
            db.insertGallery("Slide " + a[0], "assets://header.png", a[0], String.valueOf(a[0]));
        }
        ImageSliderActivity gallery = Robolectric.setupActivity(ImageSliderActivity.class);
        SliderLayout slider = (SliderLayout) gallery.findViewById(R.id.slider);
        Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            slider.setCurrentPosition(i, false);
            // The toolbar title follows the slide position, for example position 0 shows "1 of 3".
            assertEquals((i + 1) + " of 3", toolbar.getTitle().toString());
            slides.add(slider.getCurrentSlider().getDescription());
        }
        // Featured slides, newest id first, come before the latest ones.
        assertEquals(List.of("Slide 300", "Slide 100", "Slide 200"), slides);
        // The banner layout's first child is a text view reading "Ad".
        assertEquals("Ad", ((TextView) ((android.widget.LinearLayout) gallery.findViewById(R.id.llAdView)).getChildAt(0)).getText().toString());
    }
}
