/*
 * The items Gson reads from one page file in the assets.
 */
package com.data;

import java.util.ArrayList;

public final class PageResult {
    public ArrayList<ContentItem> items;
}
