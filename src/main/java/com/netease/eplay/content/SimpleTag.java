/*
 * Mutable tag record with an integer id, 0 by default, a name and a description.
 */
package com.netease.eplay.content;

public class SimpleTag {
    public int id;
    public String name;
    public String description;

    public SimpleTag() {
    }
}
