/*
 * Flags the album choice on PhotoSelectView and pops the page; getSelectedPhoto then returns the
 * checked grid path.
 */
package com.netease.eplay;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final PhotoSelectView photoSelectView;

    AlbumClickListener(PhotoSelectView view){
        photoSelectView = view;
    }

    @Override
    public void onClick(View v) {
        photoSelectView.albumSelected = true;
        PageRouter.popPage();
    }
}
