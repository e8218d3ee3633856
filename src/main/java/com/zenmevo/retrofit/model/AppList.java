package com.zenmevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills apps from the "result" array; when that key is absent, apps keeps its empty default.
 */
public final class AppList {

  // list of AppEntries from the JSON response
  @Expose
  @SerializedName("result")
  public List<AppEntry> apps = new ArrayList<>();
}
