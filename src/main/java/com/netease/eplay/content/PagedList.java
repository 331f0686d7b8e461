/*
 * Plain holder that pairs an untyped item list with a nextCursor string, both stored by reference.
 */
package com.netease.eplay.content;

import java.util.ArrayList;

public class PagedList {
    public ArrayList items;
    public String nextCursor;

    public PagedList(ArrayList items, String nextCursor) {
        this.items = items;
        this.nextCursor = nextCursor;
    }
}
