/*
 * Receives the id and display name of the post type the user picked.
 */
package com.netease.eplay;

public interface OnTypeSelectedListener
{
	public void onTypeSelected(int typeId, String typeName);
}
