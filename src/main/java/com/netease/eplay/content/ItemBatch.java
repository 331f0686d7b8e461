/*
 * Plain holder that bundles a long version, an untyped item list and a token string, each stored
 * as passed.
 */
package com.netease.eplay.content;

import java.util.ArrayList;

public class ItemBatch {
    public long version;
    public ArrayList items;
    public String token;

    public ItemBatch(long version, ArrayList items, String token) {
        this.version = version;
        this.items = items;
        this.token = token;
    }
}
