/*
 * Loads error-code descriptions in the background, either from the local file or from the server
 * using a key, and reports the outcome to the manager on the main thread. doInBackground turns the
 * load into a status code, and onPostExecute acts on it. A successful load or a server failure
 * answers the manager's queued callbacks. A missing or invalid local file starts a region lookup
 * instead: it is sent at once when the server type is 2, and otherwise after the manager,
 * registered on the EventBus, receives a user-info event.
 */
package com.netease.eplay;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

class DescriptionLoadTask extends AsyncTask<Void, Void, Integer> {

	private boolean fromFile;
	private String requestKey;

	final ErrorDescriptionManager manager;
	
	public DescriptionLoadTask(ErrorDescriptionManager manager)
	{
		this.manager = manager;
		requestKey = null;
		fromFile = true;
	}

	public DescriptionLoadTask(ErrorDescriptionManager manager, String key)
	{
		this.manager = manager;
		requestKey = key;
		fromFile = false;
	}

	private boolean loadFromFile()
	{
		String input = manager.readFromFile();
		return manager.parseDescriptions(input);
	}

	private boolean loadFromServer()
	{
		// A null response, a non-zero errorCode or a body that fails to parse all count as
		// failure. Only text that parsed is written to the file, so a bad download never replaces
		// the saved copy.
		DownloadRequest request = new DownloadRequest(requestKey);
		ImageUploadResponse response = (ImageUploadResponse) RequestManager.getInstance()
				.sendSync(request);
		if(response == null)
		{
			return false;
		}
		else if(response.errorCode == 0)
		{
			byte[] data = response.data;
			String str = new String(data);
			boolean result = manager.parseDescriptions(str);
			if(result)
			{
				manager.saveToFile(str);
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}

		return true;
	}

	// 0: loaded, 1: server load failed, 2: local file missing or invalid
	@Override
	protected Integer doInBackground(Void... params)
	{
		if(fromFile)
		{
			boolean result = loadFromFile();
			return result ? 0 : 2;
		}
		else
		{
			boolean result = loadFromServer();
			return result ? 0 : 1;
		}
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if(result == 0)
		{
			manager.dispatchCallbacks(true);
		}
		else if(result == 1)
		{
			manager.dispatchCallbacks(false);
		}
		else if(result == 2)
		{
			if(AppConfigHolder.getInstance().getServerType() == 2)
			{
				RequestManager.getInstance().sendAsync(
						new RegionRequest(manager.descriptionId), manager);
			}
			else
			{
				EventBus.getDefault().register(manager);
			}
		}
	}
}
