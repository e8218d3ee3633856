package com.zenmevo.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the list version; version stays null when the response has no "version" key.
 */
public final class VersionInfo {

  // version code of the app list
  @Expose
  @SerializedName("version")
  public Long version;
}
