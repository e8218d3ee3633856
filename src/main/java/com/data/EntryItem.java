package com.data;

import java.util.ArrayList;

/**
 * One entry: its title, the header image address (sectionType) and its pages.
 */
public final class EntryItem {
    public int id;
    public String title;
    public String sectionType;
    public ArrayList<SectionItem> pages = new ArrayList<>();
}
