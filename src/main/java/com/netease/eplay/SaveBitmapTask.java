/*
 * Writes one bitmap as a JPEG into the netease/eplay/Eplay folder on external storage on a
 * background thread, then reports the result as a toast on the UI thread. saveBitmap returns null
 * on success or an error message, which onPostExecute passes to onSaveFinished. That step also
 * removes the task's key from ImageSaver.savingPaths so the same image can be saved again.
 */
package com.netease.eplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.TimeFormatUtils;
import com.netease.eplay.view.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

class SaveBitmapTask extends AsyncTask {

	private String imagePath;
	
	public SaveBitmapTask(String imagePath) {
		this.imagePath = imagePath;
	}
	
	protected SaveImageErrorMessage saveBitmap(Bitmap... bitmaps) {
		
		if (bitmaps == null || bitmaps.length != 1 || bitmaps[0] == null) {
			return new SaveImageErrorMessage(SaveImageError.IMAGE_IS_NULL);
		}
		Bitmap bitmap = bitmaps[0];
		
		// Read-only media gets its own error; any other state but mounted is reported as abnormal.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
				return new SaveImageErrorMessage(SaveImageError.SD_READ_ONLY);
			} else {
				return new SaveImageErrorMessage(SaveImageError.SD_ABNORMAL);
			}
		}
		
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/netease/eplay/Eplay/";
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			return new SaveImageErrorMessage(SaveImageError.DIR_CREATE_FAILED);
		}
		
		String time = TimeFormatUtils.getCurrentTimestamp();
		File file = new File(dirPath + time + ".jpg");

		// On a name clash, tries timestamp_random names; after 100 renames the save gives up with
		// FILE_NAME_REPEAT.
		int count = 0;
		Random random = new Random();
		while (file.exists() && count < 100) {
			String name = time + "_" + random.nextInt(Integer.MAX_VALUE);
			file = new File(dirPath + name + ".jpg");
			count++;
		}
		if (count == 100) {
			return new SaveImageErrorMessage(SaveImageError.FILE_NAME_REPEAT);
		}
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			out = null;
			
			Uri uri = Uri.fromFile(file);
			Activity activity = ResourceUtils.getActivity();
			// The media scanner broadcast lets gallery apps index the new file.
			activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
		} catch (Exception e) {
			Logger.error(e);
			// The partial file is deleted only while the stream is still open; a failure after
			// closing, such as in the broadcast, keeps the file but still reports UNKNOWN_FAILED.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
				file.delete();
			}
			return new SaveImageErrorMessage(SaveImageError.UNKNOWN_FAILED);
		}
		
		return null;
	}

	protected void onSaveFinished(SaveImageErrorMessage error) {
		// Removed whatever the outcome, so a failed save can be retried.
		ImageSaver.savingPaths.remove(imagePath);
		if (error == null) {
			String content = ResourceUtils.getString(StringResourceIds.etoast_save_image_success);
	        CustomToast.makeText(ResourceUtils.getContext(), content, Toast.LENGTH_SHORT).show();
		} else {
			String content = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_title) + error.getDescription();
	        CustomToast.makeText(ResourceUtils.getContext(), content, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected Object doInBackground(Object[] args) {
		return saveBitmap((Bitmap[]) args);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onSaveFinished((SaveImageErrorMessage) result);
	}
}
