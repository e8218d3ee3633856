package com.zenmevo.retrofit.update;

import android.content.Context;

import com.base.common.AppPreferences;
import com.zenmevo.retrofit.api.ApiListener;
import com.zenmevo.retrofit.api.ApiService;
import com.zenmevo.retrofit.api.BaseApiTask;
import com.zenmevo.retrofit.model.VersionInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Checks whether a newer app list version is available.
 */
public final class UpdateChecker extends BaseApiTask<Long> {

  /**
   * The App context.
   */
  static Context appContext = null;
  /**
   * The Retry count.
   */
  static int retryCount = 0;

  private static final UpdateChecker instance = new UpdateChecker();

  private UpdateChecker() {
  }

  /**
   * Returns the instance of UpdateChecker and keeps the given context
   * for later use.
   *
   * @param context the context
   *
   * @return the instance
   */
  public static UpdateChecker withContext(final Context context) {
    // The context is static and shared by all callers, so the last call wins; RetryListener reads
    // it later.
    appContext = context;
    return instance;
  }

  /**
   * This is process request for update check.
   *
   * @param listener the listener
   * @param baseUrl the base url
   * @param urlPath the url path
   */
  public final void checkUpdate(final ApiListener listener, final String baseUrl,
      final String urlPath) {

    ApiService.create(baseUrl).getAppsUpdate(urlPath,new Callback<VersionInfo>() {
      @Override public final void success(final VersionInfo version, final Response response) {

        // A response without a version makes this throw; intValue keeps only the low 32 bits of
        // larger values.
        int serverVersion = version.version.intValue();

        AppPreferences instance = AppPreferences.getInstance(appContext);

        // Fetch only when the server version beats the stored one, which defaults to 0, so the
        // first positive version always fetches. Otherwise no listener callback fires.
        if (serverVersion > instance.prefs.getInt(
            AppPreferences.packageName + instance.gpadVersionKey, 0)) {

          // Reset the shared counter before a new retry chain starts.
          retryCount = 0;
          AppListSync.getInstance().fetchApps(
              new RetryListener(UpdateChecker.this, version.version.intValue(), listener, baseUrl,
                  urlPath), baseUrl, urlPath);
        }
      }

      @Override public final void failure(final RetrofitError error) {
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
