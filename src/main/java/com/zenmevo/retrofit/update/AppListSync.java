/*
 * Singleton that downloads the app list through a Retrofit callback and replaces the stored copy.
 * On success it empties table_gpad and, when the list is present, removes gallery rows that have
 * an ad_id. It then inserts every entry except the one for the running app's package, adding a
 * gallery row when gallery is 1. The optional listener hears of success after the database work
 * and of failure directly, and RetryListener relies on that failure call to retry.
 */
package com.zenmevo.retrofit.update;

import com.base.common.CommonAplication;
import com.zenmevo.retrofit.api.ApiListener;
import com.zenmevo.retrofit.api.ApiService;
import com.zenmevo.retrofit.api.BaseApiTask;
import com.zenmevo.retrofit.db.AppDatabase;
import com.zenmevo.retrofit.model.AppEntry;
import com.zenmevo.retrofit.model.AppList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class AppListSync extends BaseApiTask<Long> {

  /**
   * The Single instance.
   */
  private static final AppListSync instance    = new AppListSync();

  private AppListSync() {}

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static AppListSync getInstance() {
    return instance;
  }

  /**
   * Fetches the app list and stores it in the local database.
   *
   * @param listener the listener
   * @param baseUrl the base url
   * @param urlPath the url path
   */
  public final void fetchApps(final ApiListener listener, final String baseUrl,
      final String urlPath) {
    // A new service is created for the given base URL on each call.
    ApiService.create(baseUrl).getApps(urlPath,new Callback<AppList>() {

      @Override
      public final void success(final AppList appList, final Response response) {

        AppDatabase appDatabase = new AppDatabase(CommonAplication.getContext());
        String sql = "delete from table_gpad";
        // table_gpad is cleared even when apps is null, which leaves it empty for a response
        // without a result.
        appDatabase.getWritableDatabase().execSQL(sql);

        String currentAppPackage = CommonAplication.getContext().getPackageName();
        if (appList.apps != null) {
          String sqlGallery = "delete from table_gallery where ad_id IS NOT NULL";
          appDatabase.getWritableDatabase().execSQL(sqlGallery);
          for (int i = 0; i < appList.apps.size(); i++) {
            AppEntry entry = appList.apps.get(i);

            // Each entry needs a non-null packageName and id. The running app's own entry is never
            // stored.
            if (!entry.packageName.equals(currentAppPackage)) {
              appDatabase.insertEntry(entry.id.toString(), entry.breaking, entry.priority,
                  entry.size, entry.appName, entry.message, entry.packageName, entry.iconUrl,
                  entry.gallery);

              if (entry.gallery == 1) {
                appDatabase.insertGallery(entry.message, entry.iconUrl, entry.id.longValue(),
                    entry.id.toString());
              }
            }
          }
        }
        // The database is closed before the listener runs.
        appDatabase.close();

        if (listener != null) {
          listener.onSuccess(appList);
        }
      }

      @Override
      public final void failure(final RetrofitError error) {
        if (listener != null) {
          listener.onFailure();
        }
      }
    });
  }

  @Override protected final Object clone() throws CloneNotSupportedException {
    return new CloneNotSupportedException();
  }
}
