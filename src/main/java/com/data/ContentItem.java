/*
 * One item of a page file; search matches its content text.
 */
package com.data;

public final class ContentItem {
    public String header;
    public String content;
    public int loveCount;
    public int likeCount;
    public String imageUrl;
}
