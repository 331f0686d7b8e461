package com.netease.eplay.content;

/**
 * A game the home page recommends.
 */
public class RecommendGames {
    public int index;
    public String name;
    public String icon;
    public String description;
    public String download;
}
