/*
 * Reacts to a page being removed: if the removed view is a ContentView that still carries its
 * initial content, that content is handed to the handler's owner to process.
 */
package com.netease.eplay;

import android.view.View;

import com.netease.eplay.content.Content;

class ContentOpenListener implements PageCallback
{
	final ContentHandler host;

	ContentOpenListener(ContentHandler handler)
	{
		host = handler;
	}

	@Override
	public void onPageRemoved(View v)
	{
		if (v instanceof ContentView)
		{
			ContentView cv = (ContentView) v;
			Content c = cv.getInitContent();
			if (c != null)
			{
				host.owner.handleContent(c);
			}
		}
	}
}
