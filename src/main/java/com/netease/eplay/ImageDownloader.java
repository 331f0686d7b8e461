/*
 * Supplies image bytes for loader URIs that are plain ids or id-with-thumbnail strings, by sending
 * requests through RequestManager. A bare id fetches the full image and a longer URI fetches a
 * thumbnail of the encoded size and format. Both loops retry while the server reports the data not
 * ready, then wrap the bytes in an in-memory stream for the loader.
 */
package com.netease.eplay;

import android.content.Context;
import android.text.TextUtils;

import com.netease.eplay.util.Size;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDownloader extends BaseImageDownloader {

    public ImageDownloader(Context context) {
        super(context);
    }

    /**
     * The loader's base class calls this for URIs with no recognised scheme, which is the form
     * ImageUriUtil builds.
     */
    @Override
    protected InputStream getStreamFromOtherSource(final String imageId, Object extra) throws IOException {
        if (TextUtils.isEmpty(imageId)) {
            throw new IOException("Image download failed: image id is empty");
        }
        
        // These throw IllegalAccessError, not IOException, when the URI splits into anything other
        // than one or four parts.
        String id = ImageUriUtil.getImageId(imageId);
        Size size = ImageUriUtil.parseSize(imageId);
        String format = ImageUriUtil.parseFormat(imageId);
        
        byte[] data = null;
        // getImageId returns the whole string only when there is no size/format suffix, so
        // equality means a full-image request.
        if (id.equals(imageId)) { 
	        int retry = 0;
	        int interval = 1000;
	        int maxRetry = 5;
	        
	        DownloadRequest request = new DownloadRequest(id);
	        while (retry < maxRetry) {
	        	ImageUploadResponse response = (ImageUploadResponse) RequestManager.getInstance().send(request);
	            if (response == null) {
	                throw new IOException("Image download failed: receive message is null");
	            } else {
	            	int code = response.errorCode;
	            	
	            	if (code == 0) {
	            		data = response.data;
	            		break;
	            	} else if (code == -133) {
	            		// Data not ready yet: retry with a growing delay
	            		retry++;
	            		try {
	            			// Waits 1 s, 2 s, up to 5 s on successive not-ready replies; after the
	            			// fifth the loop ends with data still null, about 15 s in all, and the
	            			// check below throws.
	            			Thread.sleep(interval * retry);
	            		} catch (InterruptedException e) {
	            			throw new IOException("Image download failed: Interrupted when retry");
	            		}
	            	} else {
	            		throw new IOException("Image download failed: " + code);
	            	}
	            }
	        }
        } else {
        	if (size == null || format == null) {
        		throw new IOException("Image download failed: Thumbnail size or format error");
        	}
        	
	        int retry = 0;
	        int interval = 1000;
	        int maxRetry = 5;
	        
	        ThumbnailRequest request = new ThumbnailRequest(id, size, format);
	        while (retry < maxRetry) {
	        	FileUploadResponse response = (FileUploadResponse)RequestManager.getInstance().send(request);
	        	if (response == null) {
	        		throw new IOException("Image download failed: receive message is null");
	        	} else {
	        		int code = response.errorCode;
	        		if (code == 0) {
	        			data = response.data;
	        			break;
	        		} else if (code == -133) {
	        			retry++;
	        			try {
	        				Thread.sleep(interval * retry);
	        			} catch (InterruptedException e) {
	        				throw new IOException("Image download failed: Interrupted when retry");
	        			}
	        		} else {
	        			throw new IOException("Image download failed: " + code);
	        		}
	        	}
	        }
        }
        
        if (data == null) {
            Logger.error(2, "Image download failed.");
            throw new IOException("Image download failed.");
        }
        // Size is logged in kilobytes, e.g. 51200 bytes gives 50.0k.
        Logger.info(2, "Image download success (" + (float)data.length / 1024 + "k).");
        return new ByteArrayInputStream(data);
    }

}
