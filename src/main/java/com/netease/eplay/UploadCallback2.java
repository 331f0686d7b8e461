/*
 * Passes ImageUploader results back to ReplyView2: a failure shows an upload-failed error and
 * hides the state views, and success sends the reply with the uploaded image URIs.
 */
package com.netease.eplay;

import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

class UploadCallback2 implements UploadCallback{
    final ReplyView2 postView;

    UploadCallback2(ReplyView2 view){
        postView = view;
    }

    @Override
    public void onUploadError(UploadImageErrorMessage message) {
        postView.showError(message, postView.getResString(StringResourceIds.etoast_upload_image_failed));
        postView.hideStateViews();
    }

    @Override
    public void onUploadSuccess(ArrayList uploadedUris) {
        postView.send(uploadedUris);
    }
}
