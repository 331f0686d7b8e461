/*
 * Keeps a singleton snapshot of the device's external MediaStore images grouped by bucket name,
 * plus a localized all-images group, and derives album summaries from it. init stores the Context
 * and runs the first query; refreshIfStale repeats it at most once per 10 seconds. Readers get
 * copies: getImagePaths returns one group's content URIs and getAlbums the album list. After
 * release both return empty lists.
 */
package com.netease.eplay;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.netease.eplay.content.RankedEntry;
import com.netease.eplay.content.StringPair;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class ImageGallery {

    private static final Uri internalImageUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
    private static final Uri externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri internalThumbnailUri = MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI;
    private static final Uri externalThumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    
    private static final String[] SPECIAL_FOLDER_NAMES = {"Screenshots", "Camera", "Download"};
    private static ImageGallery instance = new ImageGallery();
    private Context context;
    /**
     * Bucket name to an ArrayList of StringPair, whose key is the content URI and value the file
     * path, newest first.
     */
    private HashMap imagesByBucket;
    private HashMap thumbnailsByBucket;
    private HashMap imageCache;
    private HashMap thumbCache;
    private ArrayList images;
    private ArrayList albums;
    private ArrayList recentImages;
    private ArrayList albumsCache;
    private MediaChangeObserver observer;
    private long lastRefreshTime;

    private ImageGallery() {
    }

    public static ImageGallery getInstance() {
        return instance;
    }

    /**
     * One RankedEntry per non-empty group, holding its count and first entry's URI as cover, which
     * is the newest image given the query's order. The TreeSet orders entries, and drops any it
     * sees as equal, by RankedEntry's comparison. On an exception, whatever was collected is still
     * returned.
     */
    private ArrayList buildAlbums(HashMap queryResults) {
        TreeSet albumInfos = new TreeSet();
        
        try {
        	if (queryResults != null) {
        		Iterator it = queryResults.entrySet().iterator();
        		while (it.hasNext()) {
        			Map.Entry entry = (Map.Entry) it.next();
        			String albumName = (String) entry.getKey();
        			
        			int size = ((ArrayList) entry.getValue()).size();
        			if (size > 0) {
        				String albumCoverIcon = ((StringPair) ((ArrayList) entry.getValue()).get(0)).key;
        				RankedEntry albumInfo = new RankedEntry(albumName, size, albumCoverIcon);
        				albumInfos.add(albumInfo);
        			}
        		}
        	}
        } catch (Exception e) {
        	Logger.error(e);
        }
        
        ArrayList result = new ArrayList();
        result.addAll(albumInfos);
        return result;
    }

    /**
     * Returns a map holding at least the all-images list, even when the query yields null or
     * fails. Each row goes both into its bucket's list and into the all-images list.
     */
    private HashMap queryImagesByBucket(Uri uri) {
        HashMap result = new HashMap();
        ArrayList allImages = new ArrayList();
        result.put(ResourceUtils.getString(StringResourceIds.etext_image_preview_all_image), allImages);
        
        Cursor cursor = null;
        try {
        	String[] columns = new String[] { BaseColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
        	cursor = context.getContentResolver().query(uri, columns, null, null, "date_added DESC");
        	if (cursor == null) {
        		return result;
        	}
        	
        	if (cursor.moveToFirst()) {
        		int idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        		int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        		int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        		do {
        			String id = cursor.getString(idColumn);
        			String path = cursor.getString(pathColumn);
        			String bucketName = cursor.getString(bucketNameColumn);
        			String imageUri = uri.toString() + "/" + id;
        			
        			StringPair imageInfo = new StringPair(imageUri, path);
        			// A null bucket name is a valid HashMap key, so such rows form their own
        			// group.
        			ArrayList albumImages = (ArrayList) result.get(bucketName);
        			if (albumImages == null) {
        				albumImages = new ArrayList();
        				result.put(bucketName, albumImages);
        			}
        			
        			albumImages.add(imageInfo);
        			
                    allImages = (ArrayList) result.get(ResourceUtils.getString(StringResourceIds.etext_image_preview_all_image));
                    allImages.add(imageInfo);
        		} while (cursor.moveToNext());
        	}
        	cursor.close();
        	cursor = null;
        } catch (Exception e) {
        	Logger.error(e);
        	if (cursor != null) {
        		cursor.close();
        		cursor = null;
        	}
        }
        
    	return result;
    }

    /**
     * Returns a new list of content URIs (the StringPair keys, not file paths); a null name,
     * unknown group or missing data gives an empty list.
     */
    public ArrayList getImagePaths(String albumName) {
        ArrayList albumImages = null;
        if (albumName != null && imagesByBucket != null) {
        	albumImages = (ArrayList) imagesByBucket.get(albumName);
        	if (albumImages != null) {
        		int size = albumImages.size();
        		ArrayList result = new ArrayList(size);
        		for (int i = 0; i < size; i++) {        			
        			result.add(((StringPair) albumImages.get(i)).key);
        		}
        		albumImages = result;
        	}
        }
    	
        return albumImages == null ? new ArrayList() : albumImages;
    }

    public void init(Context context) {
    	this.context = context;
    	this.imagesByBucket = queryImagesByBucket(externalImageUri);
    	this.albums = buildAlbums(imagesByBucket);
    	lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * GalleryRefreshThread calls this after changes settle; the 10-second guard skips the query
     * when the last one was recent.
     */
    public void refreshIfStale() {
    	long delta = System.currentTimeMillis() - lastRefreshTime;
    	if (delta > 10000) {
            imagesByBucket = queryImagesByBucket(externalImageUri);
            albums = buildAlbums(imagesByBucket);
            lastRefreshTime = System.currentTimeMillis();
    	}
    }

    public void release() {
        imageCache = null;
        imagesByBucket = null;
        thumbCache = null;
        thumbnailsByBucket = null;
        images = null;
        albums = null;
        recentImages = null;
        albumsCache = null;
        observer = null;
        context = null;
    }

    /**
     * Must resolve to the same localized label that queryImagesByBucket used as the key.
     */
    public ArrayList getAllImages() {
    	String allImagesFolderName = ResourceUtils.getString(StringResourceIds.etext_image_preview_all_image);
        return getImagePaths(allImagesFolderName);
    }
    
    /**
     * Changes to the returned list do not affect the stored one.
     */
    public ArrayList getAlbums() {
    	ArrayList result = new ArrayList();
    	if (albums != null) {
    		result.addAll(albums);
    	}
        return result;
    }

}
