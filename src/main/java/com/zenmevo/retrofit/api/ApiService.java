package com.zenmevo.retrofit.api;

import com.zenmevo.retrofit.model.AppList;
import com.zenmevo.retrofit.model.VersionInfo;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * The app list server: each folder holds the list (apps.json) and its version (version.json).
 */
public interface ApiService {

    static ApiService create(String baseUrl) {
        return new RestAdapter.Builder().setEndpoint(baseUrl).build().create(ApiService.class);
    }

    @GET("/{folder}/apps.json")
    void getApps(@Path("folder") String folder, Callback<AppList> callback);

    @GET("/{folder}/version.json")
    void getAppsUpdate(@Path("folder") String folder, Callback<VersionInfo> callback);
}
