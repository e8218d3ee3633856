package com.data;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a page file from the assets.
 */
public final class PageLoader {
    /** Returns the page's items, or null when the file can't be read. */
    public static PageResult load(String path, Activity activity, int pageIndex, int sectionId,
            int filterId, int sortId) {
        try (Reader reader = new InputStreamReader(activity.getAssets().open(path), "UTF-8")) {
            return new Gson().fromJson(reader, PageResult.class);
        } catch (IOException e) {
            return null;
        }
    }
}
