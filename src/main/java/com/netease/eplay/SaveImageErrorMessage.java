/*
 * Turns a save-image failure kind into a localized string from the resources. Every enum constant
 * has its own case and string id.
 */
package com.netease.eplay;

import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;

public class SaveImageErrorMessage extends ErrorMessage
{
	private final SaveImageError error;
	
	public SaveImageErrorMessage(SaveImageError error)
	{
		this.error = error;
	}

	@Override
	public String getDescription()
	{
		// The empty string is returned only if a constant has no case. A null error throws
		// NullPointerException at the switch.
		String message = "";
		switch(error)
		{
			case INVALID_PARA:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_invalid_para);
				break;
			case SD_READ_ONLY:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_readonly_sdcard);
				break;
			case SD_ABNORMAL:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_abnormal_sdcard);
				break;
			case DIR_CREATE_FAILED:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_dir_create_failed);
				break;
			case FILE_NAME_REPEAT:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_file_exist);
				break;
			case IMAGE_IS_NULL:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_null_image);
				break;
			case IMAGE_IS_SAVEING:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_failed_saving);
				break;
			// A call made off the UI thread is reported to the user with the general system-error
			// text.
			case IMAGE_SAVE_IN_NON_UI_THREAD:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_system_error);
				break;
			case NO_EXTERNAL_WRITE_PERMISSION:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_no_permission);
				break;
			case UNKNOWN_FAILED:
				message = ResourceUtils.getString(StringResourceIds.etoast_save_image_unknown_error);
				break;
		}
		
		return message;
	}
}
