package com.netease.eplay;

import java.util.ArrayList;

/**
 * Hears how an ImageUploader's upload ended: the uploaded pictures (ImageInfo), or why it failed.
 */
public interface UploadCallback {
    void onUploadError(UploadImageErrorMessage message);

    void onUploadSuccess(ArrayList uploaded);
}
