package com.data;

/**
 * One page of an entry: the asset path of its items.
 */
public final class SectionItem {
    public int id;
    public String path;
}
