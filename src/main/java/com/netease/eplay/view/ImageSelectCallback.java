package com.netease.eplay.view;

/**
 * Hears a tap on a grid picture's selector; answers whether the picture is selected now.
 */
public interface ImageSelectCallback {
    boolean onImageSelectorClick(int position);
}
