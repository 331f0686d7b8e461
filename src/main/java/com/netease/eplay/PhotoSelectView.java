/*
 * Shows a four-column grid of portrait files from PortraitAssets, preselecting the one whose
 * string hash equals the given value, plus two buttons that record a choice and pop the page. The
 * caller reads getSelectedPhoto after the pop: the click listeners set cameraSelected or
 * albumSelected, and that method turns those flags and the grid's checked position into a result.
 * On attach the host receives event 45 with the page title.
 */
package com.netease.eplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.util.CryptoUtils;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.AssetsImageGridView;

import java.util.ArrayList;

public class PhotoSelectView extends BaseContentView {
    private AssetsImageGridView imageGrid;
    private ArrayList photoPaths;
    boolean albumSelected;
    boolean cameraSelected;

    public PhotoSelectView(Context context, ResultCallback r, int i) {
        super(context);
        pageHost = r;
        initViews(context, i);
    }

    private void initViews(Context context, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(LayoutIds.eplay_l_photo_select, this);
        cameraSelected = false;
        albumSelected = false;
        photoPaths = PortraitAssets.listPortraitFiles(context);
        imageGrid = (AssetsImageGridView) rootView.findViewById(ViewIds.myGrid);
        Button firstButton = (Button) rootView.findViewById(ViewIds.button1);
        Button secondButton = (Button) rootView.findViewById(ViewIds.button2);

        imageGrid.setNumColumns(4);
        imageGrid.setItemSpacing(40);
        imageGrid.setRatio(1.0);
        // Stays -1 when no file's hash matches, and is handed to the grid as the preselected
        // position.
        int index = -1;

        for (int j = 0; j < photoPaths.size(); ++j) {
            int hash = CryptoUtils.computeStringHash((String) photoPaths.get(j));

            if (hash == i) {
                index = j;
                break;
            }
        }
        imageGrid.setImageList(photoPaths, index);
        // With local photo selection disabled, the first button is hidden and never gets a
        // listener.
        if (ConfigManager.getInstance().getConfig().disableLocalPhotoSelect) {
            firstButton.setVisibility(GONE);
        } else {
            firstButton.setOnClickListener(new CameraClickListener(this));
        }
        secondButton.setOnClickListener(new AlbumClickListener(this));
    }

    public String getSelectedPhoto() {
        // Camera takes precedence over album; with neither flag set, or with an out-of-range
        // checked position, the result is an empty string.
        if (cameraSelected) {
            return null;
        }
        if (albumSelected) {
            int checkPos = imageGrid.getCheckedPosition();
            if (photoPaths != null && checkPos >= 0 && checkPos < photoPaths.size()) {
                return (String) photoPaths.get(checkPos);
            } else {
                return "";
            }
        }
        return "";
    }

    @Override
    protected void onAttachedToWindow() {
        int titleStringResId = StringResourceIds.etext_title_photo_select;
        String title = getResString(titleStringResId);
        pageHost.onError(45, title);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
