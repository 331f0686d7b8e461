/*
 * Flags the camera choice on PhotoSelectView and pops the page; getSelectedPhoto then returns null
 * instead of a path.
 */
package com.netease.eplay;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final PhotoSelectView photoSelectView;

    CameraClickListener(PhotoSelectView view){
        photoSelectView = view;
    }

    @Override
    public void onClick(View v) {
        photoSelectView.cameraSelected = true;
        PageRouter.popPage();
    }
}
