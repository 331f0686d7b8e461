/*
 * A single shared instance serves error-code descriptions from a map parsed from JSON, whose
 * "Desp" object maps numeric keys to text. init must run first: it stores the context, takes the
 * file id from the country calling code and starts a load from the file. requestDescription
 * answers from the map, or queues the callback and asks the server for a region id. A reply on
 * session 42 starts a download, and dispatchCallbacks answers the queue once that load ends.
 * Downloaded JSON is saved as <id>.json in the files directory.
 */
package com.netease.eplay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.eplay.util.DeviceInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorDescriptionManager implements MessageListener {
	private static ErrorDescriptionManager instance = new ErrorDescriptionManager();
	int descriptionId;
	
	private Context context;
	/**
	 * Maps error code to description text. parseDescriptions replaces the whole map under this
	 * object's lock.
	 */
	private SparseArray descriptions;
	private ArrayList pendingRequests = new ArrayList();
	private DescriptionLoadTask loadTask;

    private ErrorDescriptionManager()
    {
    }

    public static ErrorDescriptionManager getInstance() {
		return instance;
	}
    
    private synchronized String getCachedDescription(int errorCode)
    {
    	if(descriptions != null)
    	{
    		return (String) descriptions.get(errorCode);
    	}
    	
    	return null;
    }
   
    /**
     * Overwrites <files dir>/<descriptionId>.json with the text in the platform default charset,
     * and needs init to have set context. An IOException is printed and otherwise ignored.
     */
    void saveToFile(String desc) 
    {
		try {
			String fileName = context.getFilesDir().toString() + "/"
					+ String.valueOf(descriptionId) + ".json";
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream stream = new FileOutputStream(file);
			stream.write(desc.getBytes());
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success, each queued entry gets its text from the new map, or a failure call if that code
	 * is absent. On failure, every entry fails. The queue is cleared afterwards either way, so
	 * each entry is answered once.
	 */
	synchronized void dispatchCallbacks(boolean succeed)
	{
		if(succeed)
		{
			for(int i = 0; i < pendingRequests.size(); i++)
			{
				PendingRequest request = (PendingRequest) pendingRequests.get(i);
				int errorCode = request.requestCode;
				DescriptionCallback cb = request.callback;
				String desc = getCachedDescription(errorCode);
				if(desc != null)
				{
					cb.onDescriptionLoaded(errorCode, desc);
				}
				else
				{
					cb.onDescriptionFailed(errorCode);
				}
			}
		}
		else
		{
			for(int i = 0; i < pendingRequests.size(); i++)
			{
				PendingRequest request = (PendingRequest) pendingRequests.get(i);
				int errorCode = request.requestCode;
				DescriptionCallback cb = request.callback;
				cb.onDescriptionFailed(errorCode);
			}
		}
		
		pendingRequests.clear();
	}
	
    /**
     * Returns false for null text or malformed JSON, including a missing "Desp" object, and keeps
     * the old map. Otherwise it swaps in the new map and returns true, even when no entry
     * qualified.
     */
    final boolean parseDescriptions(String desc)
    {
    	if(desc == null)
    	{
    		return false;
    	}
    	
    	boolean result = false;
    	try 
		{
			JSONObject root = new JSONObject(desc);
			JSONObject despObj = root.getJSONObject("Desp");
			SparseArray newDescs = new SparseArray();
			Iterator it = despObj.keys();
			while(it.hasNext())
			{
				String keyString = (String) it.next();
				// Only all-digit keys with non-empty text are kept. For example, "1001" becomes
				// key 1001, while "abc" is skipped. A key that decode rejects is dropped silently.
				if(TextUtils.isDigitsOnly(keyString))
				{
					String descString = despObj.getString(keyString);
					if(!TextUtils.isEmpty(descString))
					{
						try
						{
							int key = Integer.decode(keyString);
							newDescs.put(key, descString);
						}
						catch(NumberFormatException e)
						{
						}
					}
				}
			}
			
			// The map is built outside the lock and only the swap is synchronized, so locked
			// readers never see a half-filled map.
			synchronized(this)
			{
				descriptions = newDescs;
			}
			
			result = true;
		} 
		catch (JSONException e) 
		{
			Logger.logException(e);
		}
    	return result;
    }
	
    final String readFromFile() 
	{
		try {
			String fileName = context.getFilesDir().toString() + "/"
					+ String.valueOf(descriptionId) + ".json";
			File file = new File(fileName);
			if (file.exists()) {
				FileInputStream stream = new FileInputStream(file);
				// Reads the whole file in one read sized by available(). Returns null when the
				// file is absent or reading throws.
				byte[] bytes = new byte[stream.available()];
				stream.read(bytes);
				stream.close();
				return new String(bytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The session-42 reply carries the region id, which keys the server download. That download's
	 * completion answers the queued callbacks.
	 */
	@Override
	public void OnMessageReceived(int sessionId, ServerResponse response) 
	{
		switch(sessionId)
		{
		case 42:
			IdResponse region = (IdResponse) response;
			loadTask = new DescriptionLoadTask(this, region.id);
			loadTask.execute();
			break;
		}
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest2 request, ErrorCode err) 
	{
		// When command 42 fails, no download will follow, so every queued request is failed now.
		switch(request.getCmdId())
		{
		case 42:
			dispatchCallbacks(false);
			break;
		}
	}

	@Override
	public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 err) 
	{
		switch(request.getCmdId())
		{
		case 42:
			dispatchCallbacks(false);
			break;
		}
	}
    
	public synchronized void requestDescription(int errorCode, DescriptionCallback cb)
	{
		if(cb == null)
		{
			return;
		}
		
		// An identical code and callback pair already queued is dropped, so the callback is not
		// answered twice.
		for(int i = 0; i < pendingRequests.size(); i++)
		{
			PendingRequest req = (PendingRequest) pendingRequests.get(i);
			if(req.requestCode == errorCode && req.callback == cb)
			{
				return;
			}
		}
		
		// While a load runs, the request is only queued, and it is answered once that load
		// resolves.
		if (loadTask != null) 
		{
			if (loadTask.getStatus() == AsyncTask.Status.RUNNING) 
			{
				pendingRequests.add(new PendingRequest(this, errorCode, cb));
				return;
			}
		}
		
		// A cache hit is answered at once on the caller's thread, without queueing.
		String desc = getCachedDescription(errorCode);
		if(desc != null)
		{
			cb.onDescriptionLoaded(errorCode, desc);
			return;
		}
    	
    	// Each cache miss sends its own region request. The queued entry is later answered from
    	// the fresh map, or failed.
    	RequestManager.getInstance().sendAsync(new RegionRequest(descriptionId), this);
    	pendingRequests.add(new PendingRequest(this, errorCode, cb));
    }

    /**
     * Must run before any request, because file paths use context and descriptionId. The first
     * file load runs asynchronously, so early requests queue behind it.
     */
    public void init(Context context)
    {
    	this.context = context;
    	descriptionId = DeviceInfo.getCountryCallingCode(context);
    	loadTask = new DescriptionLoadTask(this);
    	loadTask.execute();
    }

    /**
     * Empties the map and the queue without answering the queued callbacks, and cancels a running
     * load.
     */
    public synchronized void clear()
    {
    	if(descriptions != null)
    	{
    		descriptions.clear();
    	}
		if(pendingRequests != null)
		{
			pendingRequests.clear();
		}
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			loadTask.cancel(true);
		}
    }
    
	/**
	 * DescriptionLoadTask registers this handler when the file is missing and the server type is
	 * not 2. It sends one region request, then unregisters, so later events are ignored.
	 */
	public void onEventMainThread(UserInfoEvent event) 
	{
		Logger.log(3, "try to get error description file");
		RequestManager.getInstance().sendAsync(new RegionRequest(descriptionId),
				ErrorDescriptionManager.this);
		EventBus.getDefault().unregister(this);
	}
}
