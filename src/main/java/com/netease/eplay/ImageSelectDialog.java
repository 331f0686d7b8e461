/*
 * Lets the user pick up to maxCount local images from a grid, filtered by album through a popup
 * list, with previews of either the current album or the current selection. Its listener classes
 * work on its package-private fields: an album tap replaces imagePaths and the grid contents, and
 * a selector tap adds or removes Uris in selectedImages and calls refreshButtons. setSelection
 * seeds both the working selection and the one restored on cancel. After closing,
 * getSelectedImages returns the initial selection if the dialog was cancelled, otherwise a copy of
 * the working list.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.netease.eplay.view.LimitHeightListView;
import com.netease.eplay.view.LocalImageGridView;

import java.util.ArrayList;

public class ImageSelectDialog extends PausableDialog {
    Context context;
    private Button previewButton;
    ArrayList imagePaths;
    ArrayList buckets;
    ImageBucketAdapter bucketAdapter;
    LocalImageGridView imageGrid;
    private Button okButton;
	private ImagePreviewDialog previewDialog;
	private ImagePreviewDialog previewAllDialog;
	PopupWindow bucketPopup;
	/**
	 * Working selection of Uri objects, shared by reference with the grid, so it is cleared and
	 * refilled in place instead of being replaced.
	 */
	ArrayList selectedImages;
	/**
	 * Selection given to setSelection; cancel restores it and getSelectedImages returns it after a
	 * cancel, so it may be null.
	 */
	private ArrayList initialSelection;
	/**
	 * True only after cancel and reset by show, so it marks a cancelled session.
	 */
	private boolean confirmed;
	int maxCount;
	/**
	 * Album title shown on the button; starts as the first album's title when any albums exist.
	 */
	String currentBucket;

	public ImageSelectDialog(Context context, int theme, int count) {
		super(context, theme);
		init(context, count);
	}

	@SuppressLint("InflateParams")
    private void init(Context context, int count) {
        this.context = context;
        maxCount = count;
        initialSelection = null;
        selectedImages = new ArrayList();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        View contentView = LayoutInflater.from(context).inflate(com.netease.eplay.util.LayoutIds.eplay_dialog_image_select, null);
		setContentView(contentView);
		
		ImageButton returnBtn = (ImageButton) contentView.findViewById(com.netease.eplay.util.ViewIds.imageReturn);
		returnBtn.setOnClickListener(new SelectCancelListener(this));
		
		okButton = (Button) contentView.findViewById(com.netease.eplay.util.ViewIds.ok_button);
		okButton.setOnClickListener(new SelectOkListener(this));
		
		previewButton = (Button) contentView.findViewById(com.netease.eplay.util.ViewIds.preview);
		previewButton.setOnClickListener(new PreviewButtonListener(this));
		
		Button bucketButton = (Button) contentView.findViewById(com.netease.eplay.util.ViewIds.btnImageType);
		bucketButton.setOnClickListener(new BucketButtonListener(this, bucketButton));
		
		// The gallery is refreshed before reading, so the grid starts on all images and the album
		// list matches the current contents.
		ImageGallery.getInstance().refreshIfStale();
        imagePaths = ImageGallery.getInstance().getAllImages();
        buckets = ImageGallery.getInstance().getAlbums();
        if (currentBucket == null && buckets != null && !buckets.isEmpty()) {
        	currentBucket = ((com.netease.eplay.content.RankedEntry) buckets.get(0)).title;
        }
        
        View popupView = LayoutInflater.from(context).inflate(com.netease.eplay.util.LayoutIds.eplay_pop_image_bucket_select, null);
		popupView.setOnClickListener(new BucketOverlayListener(this));
		
		bucketPopup = new PopupWindow(popupView);
		bucketPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup fills the space under the selector header, e.g. a popup height of 800 minus a
		// header of 96 gives 704 pixels.
		int popupHeight = com.netease.eplay.util.LayoutConfig
				.getPopupSize().getHeight()
				- com.netease.eplay.util.ResourceUtils.getDimensionPixelSize(com.netease.eplay.util.DimenIds.image_selector_head_height);
		
		bucketPopup.setHeight(popupHeight);
		// A background drawable, here transparent, together with outside-touchable and focusable,
		// lets taps outside the popup and the back key close it.
		bucketPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		bucketPopup.setOutsideTouchable(true);
		bucketPopup.setFocusable(true);
		bucketPopup.setOnDismissListener(new BucketDismissListener(this, bucketButton));
        
		LimitHeightListView listView = (LimitHeightListView) popupView.findViewById(com.netease.eplay.util.ViewIds.listView1);
		// The list is capped at two thirds of the popup size height with integer division, e.g.
		// 900 gives 600.
		listView.setMaxHeight(com.netease.eplay.util.LayoutConfig.getPopupSize().getHeight() * 2 / 3);
		
		bucketAdapter = new ImageBucketAdapter(this);
		listView.setAdapter(bucketAdapter);
		listView.setOnItemClickListener(new BucketItemClickListener(this, bucketButton));
        
        imageGrid = (LocalImageGridView) contentView.findViewById(com.netease.eplay.util.ViewIds.myGrid);
        imageGrid.enableImageSelector(true);
        // The grid gets the same list object, so in-place changes to the selection are what it
        // sees.
        imageGrid.setSelectedImageList(selectedImages);
        imageGrid.setRatio(5.0/4.0);
		
        imageGrid.setOnImageClickListener(new ImageClickListener(this));
		
        imageGrid.setOnImageSelectorClickListener(new ImageSelectFilter(this));
        
        imageGrid.setImageList(imagePaths);
    }

	final void showImagePreview(int index) {
		// Both preview dialogs are created on first use and reused; this one shows the current
		// album's paths starting at the tapped index.
		if (null == previewDialog) {
			previewDialog = new ImagePreviewDialog(context, com.netease.eplay.util.StyleIds.dialog_image_preview);
		}
		previewDialog.setImages(imagePaths);
		previewDialog.showPosition(index);
	}
	
	final void showSelectedPreview()
	{
		if(null == previewAllDialog)
			previewAllDialog = new ImagePreviewDialog(context, com.netease.eplay.util.StyleIds.dialog_image_preview);

		// This one shows the selected Uris starting from the first.
		previewAllDialog.setImages(selectedImages);
		previewAllDialog.showPosition(0);
	}
	
	final void refreshButtons() {
		// The OK label shows the count against the limit, e.g. 3 picked with maxCount 9 gives the
		// complete text plus (3/9); with none picked the buttons are greyed and preview cannot be
		// clicked.
		if (selectedImages.size() > 0) {
			okButton.setText(context.getString(com.netease.eplay.util.StringResourceIds.etext_complete) + "(" + selectedImages.size() + "/" + maxCount + ")");
        	previewButton.setClickable(true);
        	okButton.setTextColor(Color.WHITE);
        	previewButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText(context.getString(com.netease.eplay.util.StringResourceIds.etext_complete) + "(0/" + maxCount + ")");
        	previewButton.setClickable(false);
        	okButton.setTextColor(Color.parseColor("#E1E0DE"));
        	previewButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}
	
	public void setColumns(int count) {
		imageGrid.setNumColumns(count);
	}
	
	/**
	 * A null selection empties the working list but is still kept as the one to restore.
	 */
	public void setSelection(ArrayList selection) {
		initialSelection = selection;
		selectedImages.clear();
		if (selection != null)
			selectedImages.addAll(selection);
		imageGrid.setSelectedImageList(selectedImages);
		refreshButtons();
	}
	
	/**
	 * Throws away this session's picks by refilling the working list from the initial selection
	 * before closing.
	 */
	public void cancel() {
		selectedImages.clear();
		if (initialSelection != null)
			selectedImages.addAll(initialSelection);
		confirmed = true;
		super.cancel();
	}
	
	/**
	 * After a cancel this returns the initial list itself; otherwise it returns a new copy, so
	 * later changes in the dialog do not reach the caller.
	 */
	public ArrayList getSelectedImages() {
		ArrayList selected;
		if (confirmed) 
			selected = initialSelection;
		else {
			selected = new ArrayList();
			selected.addAll(selectedImages);
		}
		return selected;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Each showing starts as not cancelled.
	 */
	public void show() {
		confirmed = false;
		super.show();
	}
}
