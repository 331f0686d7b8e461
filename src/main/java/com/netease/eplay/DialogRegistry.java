/*
 * Keeps one shared list of StateListener dialogs so that pauseAll can hide every shown
 * PausableDialog and resumeAll can show them again. Dialogs join the list when shown and leave it
 * in onStop.
 */
package com.netease.eplay;

import java.util.ArrayList;

public class DialogRegistry
{	
	private static DialogRegistry instance = new DialogRegistry();
	private ArrayList dialogs;
	
	private DialogRegistry ()
	{
		dialogs = new ArrayList();
	}
	
	public static DialogRegistry getInstance ()
	{
		return instance;
	}
	
	/**
	 * Needed after clear, which nulls the list; until then register and unregister do nothing.
	 */
	public void ensureList ()
	{
		if (dialogs == null) {
			dialogs = new ArrayList();
		}
	}
	
	/**
	 * Duplicates are kept, so a dialog shown twice is listed twice.
	 */
	public void register (StateListener stateListener)
	{
		if (stateListener != null && dialogs != null) {
			dialogs.add(stateListener);
		}
	}
	
	/**
	 * Removes only the first entry that is the same object, compared by identity.
	 */
	public void unregister (StateListener stateListener)
	{
		if (stateListener != null && dialogs != null) {
			for (int i = 0; i < dialogs.size(); i++) {
				if (dialogs.get(i) == stateListener) {
					dialogs.remove(i);
					return;
				}
			}
		}
	}
	
	public void clear ()
	{
		if (dialogs != null) {
			dialogs.clear();
		}
		dialogs = null;
	}
	
	public void resumeAll ()
	{
		if (dialogs != null) {
			for (int i = 0; i < dialogs.size(); i++) {
				StateListener stateListener = (StateListener)dialogs.get(i);
				stateListener.onBegin();
			}
		}
	}
	
	public void pauseAll ()
	{
		if (dialogs != null) {
			for (int i = 0; i < dialogs.size(); i++) {
				StateListener stateListener = (StateListener)dialogs.get(i);
				stateListener.onEnd();
			}
		}
	}
	
}
