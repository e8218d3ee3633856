/*
 * Keeps three SQLite tables in app_database.db. table_gpad holds the stored apps keyed by their
 * time column, table_gallery holds slides whose ad_id points at an app's time, and
 * table_run_status holds one row of status values. getItems and the two slide queries turn cursor
 * rows into AppEntry and SliderItem objects. The featured and latest slide lists split the gallery
 * by the breaking flag of the linked app. The status methods update without a where clause and so
 * depend on the single row that onCreate inserts.
 */
package com.zenmevo.retrofit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.utility.SliderItem;
import com.zenmevo.retrofit.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored app list (table_gpad), its gallery slides (table_gallery) and the one row of run
 * status (table_run_status).
 */
public final class AppDatabase extends SQLiteOpenHelper {

    public AppDatabase(Context context) {
        // Schema version 1; the tables exist only after onCreate has run on the first open.
        super(context, "app_database.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table table_gpad (time INTEGER, breaking INTEGER, priority INTEGER, "
                + "gallery INTEGER, size TEXT, app_name TEXT, message TEXT, pakage TEXT, icon_url TEXT)");
        db.execSQL("create table table_gallery (id INTEGER, image_url TEXT, description TEXT, ad_id TEXT)");
        db.execSQL("create table table_run_status (last_notification_time TEXT, "
                + "gp_ad_frist_time_download INTEGER)");
        // The one status row is inserted here and never again, so the updates in saveStatus and
        // removeStatus always have exactly this row to change.
        ContentValues status = new ContentValues();
        // last_notification_time starts at the creation time; AppListTest's notification tests
        // compare entry times against this baseline.
        status.put("last_notification_time", currentTime());
        // gp_ad_frist_time_download starts at 1; AppListTest waits for it to read 0 after a sync.
        status.put("gp_ad_frist_time_download", 1);
        db.insert("table_run_status", null, status);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertEntry(String id, int breaking, int priority, String size, String appName,
            String message, String packageName, String iconUrl, int gallery) {
        ContentValues values = new ContentValues();
        // The id string is parsed as a long into time, the key that table_gallery.ad_id refers to;
        // a non-numeric id throws NumberFormatException.
        values.put("time", Long.valueOf(id));
        values.put("breaking", breaking);
        values.put("priority", priority);
        values.put("gallery", gallery);
        values.put("size", size);
        values.put("app_name", appName);
        values.put("message", message);
        values.put("pakage", packageName);
        values.put("icon_url", iconUrl);
        getWritableDatabase().insert("table_gpad", null, values);
    }

    /**
     * Note the parameter order: message is stored as the description and iconUrl as the image_url.
     */
    public void insertGallery(String message, String iconUrl, long id, String adId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("image_url", iconUrl);
        values.put("description", message);
        values.put("ad_id", adId);
        getWritableDatabase().insert("table_gallery", null, values);
    }

    public long countGpadRecords() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "table_gpad");
    }

    /** The stored apps, highest priority first. */
    public List<AppEntry> getItems() {
        List<AppEntry> items = new ArrayList<>();
        // Sorted by priority, highest first, so AdLoader.load without random shows the
        // highest-priority app.
        Cursor cursor = getReadableDatabase().query("table_gpad", null, null, null, null, null,
                "priority desc");
        while (cursor.moveToNext()) {
            AppEntry entry = new AppEntry();
            entry.id = cursor.getLong(cursor.getColumnIndex("time"));
            entry.breaking = cursor.getInt(cursor.getColumnIndex("breaking"));
            entry.priority = cursor.getInt(cursor.getColumnIndex("priority"));
            entry.gallery = cursor.getInt(cursor.getColumnIndex("gallery"));
            entry.size = cursor.getString(cursor.getColumnIndex("size"));
            entry.appName = cursor.getString(cursor.getColumnIndex("app_name"));
            entry.message = cursor.getString(cursor.getColumnIndex("message"));
            entry.packageName = cursor.getString(cursor.getColumnIndex("pakage"));
            entry.iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
            items.add(entry);
        }
        cursor.close();
        return items;
    }

    /** Slides whose app entry is breaking news, newest first. */
    public List<SliderItem> getFeaturedSlides() {
        // Example: apps 100 and 300 breaking, 200 not, each with a slide of the same id; featured
        // gives 300 then 100, latest gives 200, and the gallery test sees Slide 300, Slide 100,
        // Slide 200.
        return slides("ad_id in (select time from table_gpad where breaking = ?)");
    }

    /** The other slides, newest first. */
    public List<SliderItem> getLatestSlides() {
        return slides("ad_id not in (select time from table_gpad where breaking = ?)");
    }

    private List<SliderItem> slides(String selection) {
        List<SliderItem> slides = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("table_gallery", null, selection,
                new String[] {"1"}, null, null, "id desc");
        while (cursor.moveToNext()) {
            SliderItem slide = new SliderItem();
            slide.id = cursor.getLong(cursor.getColumnIndex("id"));
            slide.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
            slide.description = cursor.getString(cursor.getColumnIndex("description"));
            slides.add(slide);
        }
        cursor.close();
        return slides;
    }

    public void saveStatus(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // No where clause: the value goes into every row, which is the single status row made in
        // onCreate.
        getWritableDatabase().update("table_run_status", values, null, null);
    }

    /** The status column as a number, 0 when it is empty. */
    public int getStatusValue(String column) {
        Cursor cursor = getReadableDatabase().query("table_run_status", new String[] {column},
                null, null, null, null, null, "1");
        // The limit reads only the first row; with no row at all moveToFirst fails and the result
        // is 0 as well.
        int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return value;
    }

    public void removeStatus(String column) {
        ContentValues values = new ContentValues();
        // Sets the column to NULL in the status row, after which getStatusValue reads it as 0.
        values.putNull(column);
        getWritableDatabase().update("table_run_status", values, null, null);
    }

    public String currentTime() {
        // Milliseconds since the epoch as a decimal string, the form stored in
        // last_notification_time.
        return String.valueOf(System.currentTimeMillis());
    }
}
