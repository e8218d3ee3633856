/*
 * A broadcast receiver, woken by a repeating alarm, that refreshes remote app entries and posts a
 * notification for each entry newer than the last notified time. checkStatus resets the retry
 * counters and acts only when online: it syncs the full app list if the local table is empty and
 * checks for updates otherwise. A failed call is retried up to five attempts in all, after which
 * the server-call preference is set false. Both success paths run the same logic to load newer
 * entries and hand them to a NotificationThread, which posts them and records the newest time.
 */
package com.base.components;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.base.common.AppPreferences;
import com.base.utility.DebugLog;
import com.base.utility.NetworkUtil;
import com.zenmevo.retrofit.db.AppDatabase;
import com.zenmevo.retrofit.api.ApiListener;
import com.zenmevo.retrofit.model.AppEntry;
import com.zenmevo.retrofit.update.AppListSync;
import com.zenmevo.retrofit.update.UpdateChecker;
import com.holo.foler_gun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs from the alarm set by scheduleStatusAlarm. Its retry counters are static and shared by
 * every instance.
 */
public class StatusReceiver extends BroadcastReceiver {
    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms between runs and 60 × 60 × 1000 = 3,600,000 ms from now
     * to the first run. The counters are static, so all instances share them.
     */
    private static int fetchRetryCount = 0, repeatInterval = 3 * 60 * 60 * 1000, initialDelay = 60 * 60 * 1000, adRetryCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every alarm broadcast triggers one full status check.
        checkStatus(context);
    }

    public static void scheduleStatusAlarm(Context context) {
        Intent alarmIntent = new Intent(context, StatusReceiver.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling again
        // replaces the alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP wakes the device. Because the alarm is inexact, the first run comes about one
        // hour from now and then roughly every three hours.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + initialDelay, repeatInterval, pendingIntent);
    }

    public final void checkStatus(Context context) {
        // Resetting both counters gives each check a fresh five attempts.
        fetchRetryCount = adRetryCount = 0;
        if (NetworkUtil.isConnected(context)) {
            // An empty table, zero or fewer records, triggers the full list sync. Otherwise only
            // the update check runs.
            if (new AppDatabase(context).countGpadRecords() <= 0)
                fetchRemoteRecords(context, context.getString(R.string.end_point), context.getString(R.string.container_folder));
            else
                fetchRemoteAds(context, context.getString(R.string.end_point), context.getString(R.string.container_folder));

            // Set true on every online check. Only a final failure in a callback sets it false.
            AppPreferences.getInstance(context).setGpAdCallToServer(true); //Update GP_AD status
        }
    }


    /**
     * Fetches the app list and on success notifies about entries newer than the stored
     * last_notification_time. On failure it calls itself again with the same arguments.
     */
    private void fetchRemoteRecords(final Context context, final String endPoint, final String containerFolder) {
        AppListSync.getInstance().fetchApps(new ApiListener() {
            @Override
            public void onFailure() {
                // Counting from 0, failures 1 to 4 retry and the fifth stops with the count at 5,
                // so at most five attempts are made.
                adRetryCount++;
                if (adRetryCount < 5)
                    fetchRemoteRecords(context, endPoint, containerFolder);
                else
                    AppPreferences.getInstance(context).setGpAdCallToServer(false); //Update GP_AD status
            }

            @Override
            public void onSuccess(Object result) {
                AppDatabase db = new AppDatabase(context);

                // Notifications go out only when enabled and when the first-download status equals
                // 1. Any other case takes the else branch.
                if (AppPreferences.getInstance(context).isNotificationEnabled() && (db.getStatusValue("gp_ad_frist_time_download") == 1)) {
                    // With limit 1, the loop reads at most one row. The time stays null when the
                    // table is empty or the column holds null.
                    String str_Query = "select * from " + "table_run_status" + " limit 1";
                    Cursor order_cursor;
                    order_cursor = db.getReadableDatabase().rawQuery(str_Query, null);
                    order_cursor.moveToFirst();
                    String lastNotificationTime = null;
                    while (!order_cursor.isAfterLast()) {
                        lastNotificationTime = order_cursor.getString(order_cursor.getColumnIndex("last_notification_time"));
                        order_cursor.moveToNext();
                    }
                    order_cursor.close();

                    if (lastNotificationTime != null) {
                        List<AppEntry> mItems = new ArrayList<>();

                        // The stored text is spliced into the query, so a value of 1500 gives
                        // "WHERE time > 1500".
                        str_Query = "select * from " + "table_gpad" + " WHERE time > " + lastNotificationTime;
                        order_cursor = db.getReadableDatabase().rawQuery(str_Query, null);
                        order_cursor.moveToFirst();
                        while (!order_cursor.isAfterLast()) {
                            AppEntry appEntry = new AppEntry();
                            // The entry's id is its time column parsed as a long. The thread later
                            // uses it as the notification id and to track the newest time.
                            appEntry.id = Long.valueOf(order_cursor.getString(order_cursor.getColumnIndex("time")));
                            appEntry.breaking = order_cursor.getInt(order_cursor.getColumnIndex("breaking"));
                            appEntry.priority = order_cursor.getInt(order_cursor.getColumnIndex("priority"));
                            appEntry.size = order_cursor.getString(order_cursor.getColumnIndex("size"));
                            appEntry.message = order_cursor.getString(order_cursor.getColumnIndex("message"));
                            appEntry.appName = order_cursor.getString(order_cursor.getColumnIndex("app_name"));
                            appEntry.iconUrl = order_cursor.getString(order_cursor.getColumnIndex("icon_url"));
                            appEntry.gallery = order_cursor.getInt(order_cursor.getColumnIndex("gallery"));
                            appEntry.packageName = order_cursor.getString(order_cursor.getColumnIndex("pakage"));

                            mItems.add(appEntry);

                            order_cursor.moveToNext();
                        }
                        order_cursor.close();

                        DebugLog.log(StatusReceiver.this, "result size:" + mItems.size());

                        // The thread starts only when at least one newer entry was found.
                        if (mItems.size() > 0) {
                            NotificationThread notification_thread = new NotificationThread(context, mItems, db);
                            notification_thread.start();
                        }
                    }
                } else {
                    // In this branch the current time becomes the baseline for later runs, and the
                    // first-download status is removed.
                    db.saveStatus("last_notification_time", db.currentTime());
                    db.removeStatus("gp_ad_frist_time_download");
                }
            }
        }, endPoint, containerFolder);
    }

    /**
     * Same flow as fetchRemoteRecords, but it goes through the update checker and counts failures
     * in fetchRetryCount.
     */
    private void fetchRemoteAds(final Context context, final String endPoint, final String containerFolder) {
        UpdateChecker.withContext(context)
                .checkUpdate(new ApiListener() {
                    @Override
                    public void onFailure() {
                        // Five failures in a row end the retries, following the same count as in
                        // fetchRemoteRecords.
                        fetchRetryCount++;

                        if (fetchRetryCount < 5)
                            fetchRemoteAds(context, endPoint, containerFolder);
                        else
                            AppPreferences.getInstance(context).setGpAdCallToServer(false); //Update GP Ad status
                    }

                    @Override
                    public void onSuccess(Object result) {
                        AppDatabase db = new AppDatabase(context);

                        // This success handler repeats fetchRemoteRecords' logic line for line, so
                        // a change to one has to be mirrored in the other.
                        if (AppPreferences.getInstance(context).isNotificationEnabled() && (db.getStatusValue("gp_ad_frist_time_download") == 1)) {
                            String str_Query = "select * from " + "table_run_status" + " limit 1";
                            Cursor order_cursor;
                            order_cursor = db.getReadableDatabase().rawQuery(str_Query, null);
                            order_cursor.moveToFirst();
                            String lastNotificationTime = null;
                            while (!order_cursor.isAfterLast()) {
                                lastNotificationTime = order_cursor.getString(order_cursor.getColumnIndex("last_notification_time"));
                                order_cursor.moveToNext();
                            }
                            order_cursor.close();

                            if (lastNotificationTime != null) {
                                List<AppEntry> mItems = new ArrayList<>();

                                str_Query = "select * from " + "table_gpad" + " WHERE time > " + lastNotificationTime;
                                order_cursor = db.getReadableDatabase().rawQuery(str_Query, null);
                                order_cursor.moveToFirst();
                                while (!order_cursor.isAfterLast()) {
                                    AppEntry appEntry = new AppEntry();
                                    appEntry.id = Long.valueOf(order_cursor.getString(order_cursor.getColumnIndex("time")));
                                    appEntry.breaking = order_cursor.getInt(order_cursor.getColumnIndex("breaking"));
                                    appEntry.priority = order_cursor.getInt(order_cursor.getColumnIndex("priority"));
                                    appEntry.size = order_cursor.getString(order_cursor.getColumnIndex("size"));
                                    appEntry.message = order_cursor.getString(order_cursor.getColumnIndex("message"));
                                    appEntry.appName = order_cursor.getString(order_cursor.getColumnIndex("app_name"));
                                    appEntry.iconUrl = order_cursor.getString(order_cursor.getColumnIndex("icon_url"));
                                    appEntry.gallery = order_cursor.getInt(order_cursor.getColumnIndex("gallery"));
                                    appEntry.packageName = order_cursor.getString(order_cursor.getColumnIndex("pakage"));

                                    mItems.add(appEntry);

                                    order_cursor.moveToNext();
                                }
                                order_cursor.close();

                                DebugLog.log(StatusReceiver.this, "result size:" + mItems.size());

                                if (mItems.size() > 0) {
                                    NotificationThread notification_thread = new NotificationThread(context, mItems, db);
                                    notification_thread.start();
                                }
                            }
                        } else {
                            db.saveStatus("last_notification_time", db.currentTime());
                            db.removeStatus("gp_ad_frist_time_download");
                        }
                    }
                }, endPoint, containerFolder);
    }

    /**
     * Posts one notification per entry with a pause between posts, then saves the largest entry id
     * as last_notification_time. It shares the database object with the callback that started it.
     */
    final class NotificationThread extends Thread {

        /**
         * The outer loop makes one pass, because running is cleared after the pass and also on
         * interrupt.
         */
        public boolean running = false;
        /**
         * Sets the 2,500 ms pause between two notifications.
         */
        public long delayMillis = 2500;
        List<AppEntry> items;
        AppDatabase database;
        Context context;

        public NotificationThread(Context context, List<AppEntry> items, AppDatabase database) {
            this.items = items;
            this.context = context;
            this.database = database;
        }

        @Override
        public final void run() {
            super.run();
            running = true;
            while (running) {
                try {
                    if (items.size() > 0) {
                        // Seeded with the first entry's id and raised to the largest id in the
                        // loop.
                        Long lastNotificationTime = items.get(0).id;
                        for (AppEntry item : items) {

                            NotificationTask notificationTask = new NotificationTask(context, item);

                            if (notificationTask.context == null)
                                DebugLog.log(notificationTask, "mContext null");
                            else
                                DebugLog.log(notificationTask, "mContext not null");

                            NotificationCompat.Builder mBuilder = null;

                            mBuilder = new NotificationCompat.Builder(notificationTask.context)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setTicker(notificationTask.item.appName + "").setAutoCancel(true);

                            AppEntry appEntry = notificationTask.item;
                            Context mContext = notificationTask.context;

                            // The market URI opens the store listing for the entry's package.
                            Uri uri = Uri.parse("market://details?id=" + appEntry.packageName);
                            Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
                            googlePlay.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                            // Request code 0 is the same for each entry, but the data URI differs
                            // per package, so each notification gets its own PendingIntent.
                            PendingIntent resultPendingIntent =
                                    PendingIntent.getActivity(
                                            mContext,
                                            0,
                                            googlePlay,
                                            0
                                    );

                            mBuilder.setContentIntent(resultPendingIntent);

                            mBuilder
                                    .setContentTitle(appEntry.appName + "")
                                    .setContentText(appEntry.message)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setPriority(Notification.PRIORITY_HIGH)
                                    .setGroup(mContext.getString(R.string.app_name));

                            mBuilder.setSound(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI);

                            Uri notification = RingtoneManager.getDefaultUri(
                                    RingtoneManager.TYPE_NOTIFICATION);
                            Ringtone r = RingtoneManager.getRingtone(mContext, notification);
                            r.play();

                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(Html.fromHtml(appEntry.message + "\n\ntap to view"));
                            bigTextStyle.setBigContentTitle(appEntry.appName);
                            mBuilder.setStyle(bigTextStyle);

                            NotificationManager mNotifyMgr = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);

                            // The id is the entry time truncated to int. Entries that truncate to
                            // the same int replace one another's notification.
                            mNotifyMgr.notify((int) item.id.longValue(), mBuilder.build());

                            // An interrupt here jumps to the catch, which skips the save below and
                            // leaves last_notification_time at its earlier value.
                            Thread.sleep(delayMillis);

                            // Keeps the maximum, so ids 1500, 1700 and 1600 leave 1700.
                            lastNotificationTime = lastNotificationTime < item.id ? item.id : lastNotificationTime;
                        }

                        // The next run then queries only for entries newer than this time.
                        database.saveStatus("last_notification_time", String.valueOf(lastNotificationTime));
                    }
                    running = false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Clearing running ends the outer loop after an interrupt.
                    running = false;
                }
            }
        }

    }

}
