/*
 * Closes the image popup, then saves the path and bitmap given to it through setImage; any failure
 * is only logged.
 */
package com.netease.eplay;

import android.view.View;

class SaveClickListener implements View.OnClickListener 
{
    final ImageSavePopup popup;
    SaveClickListener(ImageSavePopup popup_)
    {
        popup = popup_;
    }

    @Override
    public void onClick(View v) 
    {
        popup.dismiss();
        try
        {
            ImageSaver.saveImage(popup.imagePath, popup.bitmap);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }
}
