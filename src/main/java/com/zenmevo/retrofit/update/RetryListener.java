/*
 * Wraps a caller's listener for an app-list fetch started by UpdateChecker. A failure re-runs the
 * fetch with a fresh RetryListener until the shared static UpdateChecker.retryCount, reset by
 * checkUpdate, reaches the limit. A success stores the server version so later checks skip that
 * version.
 */
package com.zenmevo.retrofit.update;

import com.base.common.AppPreferences;
import com.zenmevo.retrofit.api.ApiListener;

final class RetryListener implements ApiListener {
    final UpdateChecker updateChecker;
    final int versionCode;
    final ApiListener listener;
    final String baseUrl;
    final String key;

    RetryListener(UpdateChecker updateChecker, int versionCode, ApiListener listener,
        String baseUrl, String key) {
      this.updateChecker = updateChecker;
      this.versionCode = versionCode;
      this.listener = listener;
      this.baseUrl = baseUrl;
      this.key = key;
    }

    @Override public final void onFailure() {
      UpdateChecker.retryCount++;
      // The count starts at 0, so the first fetch failing makes it 1 and triggers a retry. The
      // fifth failure makes it 5, stops retrying and turns the server call preference off, for
      // five fetches in all.
      if (UpdateChecker.retryCount < 5) {
        AppListSync.getInstance()
            .fetchApps(new RetryListener(updateChecker, versionCode, listener, baseUrl, key),
                baseUrl, key);
      } else {

        AppPreferences instance = AppPreferences.getInstance(UpdateChecker.appContext);
        instance.setGpAdCallToServer(false);
      }
    }

    @Override public final void onSuccess(final Object object) {
      // The listener is optional, as in the other callbacks.
      if (listener != null) {
        listener.onSuccess(object);
      }

      AppPreferences instance = AppPreferences.getInstance(UpdateChecker.appContext);
      // The version is stored under the key that UpdateChecker compares against the server
      // version.
      instance.editor.putInt(AppPreferences.packageName + instance.gpadVersionKey, versionCode);
      instance.editor.commit();
    }
  }
