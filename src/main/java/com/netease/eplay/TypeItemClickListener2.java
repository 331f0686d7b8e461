/*
 * Closes the type popup and reports the id and name at the tapped position to the popup's
 * listener, if one is set.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

class TypeItemClickListener2 implements AdapterView.OnItemClickListener
{
	final PostTypePopup popup;
	TypeItemClickListener2(PostTypePopup popup_)
	{
		popup = popup_;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		popup.dismiss();
		
		// Position indexes the popup's arrays directly, matching the adapter's row order.
		int typeId = popup.typeIds[position];
		String typeName = popup.typeNames[position];
		if(popup.listener != null)
			popup.listener.onTypeSelected(typeId, typeName);
	}
}
