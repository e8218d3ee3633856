/*
 * One gallery slide, filled by AppDatabase from a table_gallery row.
 */
package com.base.utility;

/**
 * One gallery slide.
 */
public final class SliderItem {
    public long id;
    public String imageUrl;
    public String description;
}
