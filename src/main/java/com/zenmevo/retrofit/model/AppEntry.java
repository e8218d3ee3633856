/*
 * Gson model for one app record, with each field read from the JSON key in its SerializedName,
 * including "pakage" for packageName. AppListSync writes these records into the local database.
 */
package com.zenmevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppEntry {

  @Expose
  @SerializedName("id")
  public Long id;

  @Expose
  @SerializedName("message")
  public String message;

  @Expose
  @SerializedName("app_name")
  public String appName;

  @Expose
  @SerializedName("pakage")
  public String packageName;

  @Expose
  @SerializedName("icon_url")
  public String iconUrl;

  @Expose
  @SerializedName("size")
  public String size;

  @Expose
  @SerializedName("gallery")
  public int gallery;

  @Expose
  @SerializedName("breaking")
  public int breaking;

  @Expose
  @SerializedName("priority")
  public int priority;
}
