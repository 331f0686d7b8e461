/*
 * Starts an asynchronous save of a bitmap to external storage, asking for write permission first
 * when needed. savingPaths holds the keys of saves in progress; SaveBitmapTask removes its key
 * when it finishes, and SaveStoragePermissionCallback starts the save once permission is granted.
 * Failures before a save starts are shown as a toast.
 */
package com.netease.eplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.netease.eplay.util.PermissionHelper;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.view.CustomToast;

import java.util.ArrayList;

public class ImageSaver {

	static ArrayList savingPaths = new ArrayList();
	
	public static void saveImage(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			SaveImageErrorMessage errorMessage = new SaveImageErrorMessage(SaveImageError.INVALID_PARA);
			String content = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_title) + errorMessage.getDescription();
	        CustomToast.makeText(ResourceUtils.getContext(), content, Toast.LENGTH_SHORT).show();
	        return;
		}
		// The path is only a key that blocks a second save of the same image while one runs; the
		// written file's name comes from SaveBitmapTask.
		if (savingPaths.contains(path)) {
			SaveImageErrorMessage errorMessage = new SaveImageErrorMessage(SaveImageError.IMAGE_IS_SAVEING);
			String content = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_title) + errorMessage.getDescription();
	        CustomToast.makeText(ResourceUtils.getContext(), content, Toast.LENGTH_SHORT).show();
			return;
		}
		Context context = ResourceUtils.getContext();
		if (PermissionHelper.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			(new SaveBitmapTask(path)).execute(new Bitmap[]{bitmap});
			savingPaths.add(path);
		} else {
			SaveStoragePermissionCallback callback = new SaveStoragePermissionCallback(path, bitmap);
			Activity activity = ResourceUtils.getActivity();
			PermissionHelper.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", callback);
		}
	}

}
