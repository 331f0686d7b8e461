/*
 * Binds each picture path of a LocalImageGridView to a recycled grid cell. It reads the grid's
 * imageList, showCount, ratio, selection list and listeners directly on every bind. Each cell gets
 * fresh click listeners for its current position, and the selector icon shows whether the path, as
 * a Uri, is in the grid's selected list.
 */
package com.netease.eplay.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.eplay.ImageDisplayHelper;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ViewIds;

/**
 * Adapter over a gallery grid's pictures: a tap on the picture goes to the click listener, a tap on its selector
 * toggles the pick through the selector listener.
 */
class LocalImageAdapter extends BaseAdapter {
    final LocalImageGridView gridView;
    private RelativeLayout.LayoutParams itemLayoutParams;

    LocalImageAdapter(LocalImageGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        int size = gridView.imageList.size();
        int showCount = gridView.getShowCount();
        // -1, or a cap above the list size, shows every path; 10 paths with showCount 6 give 6
        // items.
        return showCount != -1 && showCount < size ? showCount : size;
    }

    @Override
    public Object getItem(int position) {
        return gridView.imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(gridView.getContext())
                    .inflate(LayoutIds.eplay_item_in_local_grid_view, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(ViewIds.image_view);
        final ImageButton selectButton = (ImageButton) convertView.findViewById(ViewIds.imageSelector);
        int columnWidth = gridView.getColumnWidth();
        // Sized once, from the first positive column width, and shared by every later cell. Before
        // the grid is laid out the column width can be 0, and then the cell keeps its inflated
        // size. Width 120 with ratio 1.5 gives 120 by 180.
        if (itemLayoutParams == null && columnWidth > 0) {
            itemLayoutParams = new RelativeLayout.LayoutParams(columnWidth, (int) (columnWidth * gridView.getRatio()));
        }
        if (itemLayoutParams != null) {
            imageView.setLayoutParams(itemLayoutParams);
        }
        String path = (String) gridView.imageList.get(position);
        // Listeners are set on every bind, so a recycled cell reports its new position rather than
        // the one it was created for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridView.onImageClickListener != null) {
                    gridView.onImageClickListener.onImageClick(position);
                }
            }
        });
        if (gridView.imageSelectorEnabled) {
            selectButton.setVisibility(View.VISIBLE);
            // The selected list holds Uris, so the path is parsed before the lookup.
            boolean selected = gridView.selectedImageList != null
                    && gridView.selectedImageList.contains(Uri.parse(path));
            selectButton.setImageResource(selected ? DrawableIds.eplay_image_selected : DrawableIds.eplay_image_not_select);
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gridView.onImageSelectorClickListener != null) {
                        // The callback decides the new state and its answer sets the icon, so the
                        // adapter keeps no selection state of its own.
                        boolean now = gridView.onImageSelectorClickListener.onImageSelectorClick(position);
                        selectButton.setImageResource(now ? DrawableIds.eplay_image_selected
                                : DrawableIds.eplay_image_not_select);
                    }
                }
            });
        } else {
            selectButton.setVisibility(View.GONE);
        }
        ImageDisplayHelper.display(16, path, imageView);
        return convertView;
    }
}
