/*
 * Finishes a pending image save once the storage permission request returns: a grant starts
 * SaveBitmapTask and marks the path in progress, a denial shows a toast.
 */
package com.netease.eplay;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.netease.eplay.util.PermissionCallback;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.CustomToast;

import java.lang.ref.WeakReference;

class SaveStoragePermissionCallback implements PermissionCallback {

	/**
	 * Weak references keep this pending callback from holding the bitmap reachable; if either is
	 * cleared before the grant, onGranted does nothing and shows no message.
	 */
	private WeakReference pathRef;
	private WeakReference bitmapRef;
	
	public SaveStoragePermissionCallback(String path, Bitmap bitmap) {
		pathRef = new WeakReference(path);
		bitmapRef = new WeakReference(bitmap);
	}

	@Override
	public void onGranted() {
		String path = (String) pathRef.get();
		Bitmap bitmap = (Bitmap) bitmapRef.get();
		if (path != null && bitmap != null) {
			(new SaveBitmapTask(path)).execute(new Bitmap[]{bitmap});
			ImageSaver.savingPaths.add(path);
		}
	}

	@Override
	public void onDenied() {
		SaveImageErrorMessage errorMessage = new SaveImageErrorMessage(SaveImageError.NO_EXTERNAL_WRITE_PERMISSION);
		String content = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_title) + errorMessage.getDescription();
        CustomToast.makeText(ResourceUtils.getContext(), content, Toast.LENGTH_SHORT).show();
	}

}
