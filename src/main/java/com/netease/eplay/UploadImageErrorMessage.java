/*
 * Turns an upload failure kind into a localized message. Each of the seven kinds has its own
 * string id.
 */
package com.netease.eplay;

import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;

public class UploadImageErrorMessage extends ErrorMessage
{
	private final UploadImageError error;
	
	public UploadImageErrorMessage(UploadImageError error)
	{
		this.error = error;
	}
	
	@Override
	public String getDescription()
	{
		// The empty string is the fallback for a kind without a case. A null error throws
		// NullPointerException at the switch.
		String message = "";
		
		switch(error)
		{
			case EMPTY_IMAGE_ID:
				message = ResourceUtils.getString(StringResourceIds.etoast_upload_image_failed_image_id_error);
				break;
			// A failure to read the file is shown to the user as an invalid-image message.
			case FILE_IO_ERROR:
				message = ResourceUtils.getString(StringResourceIds.etoast_upload_image_failed_invalid_image);
				break;
			case INVALID_PARAMS:
				message = ResourceUtils.getString(StringResourceIds.etoast_upload_image_failed_invalid_para);
				break;
			case NET_IO_ERROR:
				message = ResourceUtils.getString(StringResourceIds.etoast_upload_image_failed_network_error);
				break;
			case NO_IMAGE_TO_UPLOAD:
				message = ResourceUtils.getString(StringResourceIds.etoast_upload_image_failed_no_image);
				break;
			case RECV_ERROR_MESSAGE:
				message = ResourceUtils.getString(StringResourceIds.etoast_upload_image_failed_server_error);
				break;
			case UNKNOWN:
				message = ResourceUtils.getString(StringResourceIds.etoast_upload_image_failed_unknown_error);
				break;
		}
		
		return message;
	}
}
