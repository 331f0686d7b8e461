package com.netease.eplay.view;

/**
 * Hears a tap on a grid's picture.
 */
public interface ImageClickCallback {
    void onImageClick(int position);
}
