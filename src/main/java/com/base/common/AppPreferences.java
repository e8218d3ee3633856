/*
 * A single lazily created holder for the app's default shared preferences, storing each value
 * under the package name followed by a key suffix. getInstance builds it from the first context it
 * receives and keeps that context for resource lookups, so later contexts are ignored. Every
 * setter writes through one shared editor and commits at once. Getters fall back to fixed defaults
 * or to a dimension resource when a key is absent.
 */
package com.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.holo.foler_gun.R;

public final class AppPreferences {

    private static AppPreferences instance = null;
    /**
     * Keeps the context from the first getInstance call. getDetailsTextSize uses it to read its
     * default dimension.
     */
    private static Context appContext;
    /**
     * Static and overwritten by the constructor. Every key is built by prefixing it.
     */
    public static String packageName;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Suffixes are appended to packageName, so "com.x" + ".KEY_SD_CARD_STATE" gives
     * "com.x.KEY_SD_CARD_STATE".
     */
    private String sdCardStateKey = ".KEY_SD_CARD_STATE";
    private String storageRootPathKey = ".KEY_STORAGE_ROOT_PATH";
    private String textSizeKey = ".KEY_TEXT_SIZE";
    private String textColorKey = ".KEY_TEXT_COLOR";
    private String headerTextColorKey = ".KEY_HEADER_TEXT_COLOR";
    public String gpAdCallToServerKey = ".KEY_GP_AD_CALL_TO_SERVER";
    public String sdCardFolderNameKey = "KEY_SD_CARD_FOLDER_NAME";
    private String detailsTextSizeKey = ".KEY_DETAILS_PAGE_TEXT_SIZE";
    public String notificationStateKey = ".KEY_NOTIFICATION_STATE";
    private String notificationSoundKey = ".NOTIFICATION_SOUND_ENABLE";
    private String notificationVibrationKey = ".NOTIFICATION_VIVRATION_ENABLE";
    public String gpadVersionKey = ".KEY_GPAD_VERSION";

    private AppPreferences(Context context) {
        packageName = context.getPackageName();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    /**
     * Only the first call constructs the instance. Later calls return it unchanged.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public final String getStorageRootPath() {
        // Returns null until setStorageRootPath has stored a value.
        return prefs.getString(packageName + storageRootPathKey, null);
    }

    public final void setDetailsTextSize(int value) {
        editor.putInt(packageName + detailsTextSizeKey, value);
        // commit writes synchronously, so the value is readable as soon as this returns.
        editor.commit();
    }

    public final void setStorageRootPath(String value) {
        editor.putString(packageName + storageRootPathKey, value);
        editor.commit();
    }

    public final void setSdCardState(boolean newState) {
        editor.putBoolean(packageName + sdCardStateKey, newState);
        editor.commit();
    }

    public final int getDetailsTextSize() {
        // The default is the dimension converted to pixels and then truncated to int, so 14.7
        // becomes 14.
        return prefs.getInt(packageName + detailsTextSizeKey,
                (int) appContext.getResources().getDimension(R.dimen.setting_text_size_normal));
    }

    public final void setGpAdCallToServer(boolean b) {
        editor.putBoolean(packageName + gpAdCallToServerKey, b);
        editor.commit();
    }

    public final boolean isNotificationEnabled() {
        // Notifications count as enabled until the key is explicitly stored.
        return prefs.getBoolean(packageName + notificationStateKey, true);
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return new CloneNotSupportedException();
    }
}
