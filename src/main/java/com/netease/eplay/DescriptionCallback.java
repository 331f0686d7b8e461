/*
 * Receives the outcome of an error description request, keyed by error code.
 */
package com.netease.eplay;

public interface DescriptionCallback
{
	void onDescriptionLoaded(int errorCode, String description);
	void onDescriptionFailed(int errorCode);
}
