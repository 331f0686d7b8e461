/*
 * Shows a bitmap in a square crop view and gives back the cropped result. Callers set the bitmap
 * with setBitmap before show, because show does nothing while it is null and onStart hands it to
 * the crop view. Return cancels, OK dismisses and rotate turns the image 90 degrees; afterwards
 * getCroppedBitmap yields null if the dialog was cancelled and the cropped image otherwise.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.edmodo.cropper.CropImageView;

public class CropDialog extends PausableDialog {
    private Context context;
    private Bitmap bitmap;
	/**
	 * Set by cancel and cleared by each show, so it reflects only the latest showing.
	 */
	private boolean cancelled;
	
	CropImageView cropView;

	public CropDialog(Context context, int theme)
    {
		super(context, theme);
		initWindow(context);
	}

	private void initWindow(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
    }

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

    @Override
	public void cancel() {
		cancelled = true;
		super.cancel();
	}

	public Bitmap getCroppedBitmap() {
		return cancelled ? null : cropView.getCroppedImage();
	}

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(com.netease.eplay.util.LayoutIds.eplay_dialog_image_crop, null);
		setContentView(view);
		
		ImageButton returnBtn = (ImageButton) view.findViewById(com.netease.eplay.util.ViewIds.imageReturn);
		returnBtn.setOnClickListener(new CropCancelListener(this));
		
		Button okButton = (Button) view.findViewById(com.netease.eplay.util.ViewIds.ok_button);
		okButton.setOnClickListener(new CropOkListener(this));
		
		// Rotate button
		Button rotateBtn = (Button) view.findViewById(com.netease.eplay.util.ViewIds.rotateBtn);
		rotateBtn.setOnClickListener(new CropRotateListener(this));

		// Init Cropping view
		cropView = (CropImageView) view.findViewById(com.netease.eplay.util.ViewIds.cropImageView);
		// A fixed 1:1 ratio keeps the crop box square.
		cropView.setFixedAspectRatio(true);
		cropView.setAspectRatio(1, 1);
		cropView.setGuidelines(2);
	}

	@Override
	protected void onStart() {
        // Runs on every start, so a bitmap set between showings appears the next time.
        cropView.setImageBitmap(bitmap);
		super.onStart();
	}

	@Override
	public void show() {
		if (null != bitmap) {
			cancelled = false;
			super.show();
		}
	}

}
