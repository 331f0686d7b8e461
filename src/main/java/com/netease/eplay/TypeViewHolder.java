/*
 * Caches a list row's frame and label so TypeAdapter can restyle recycled rows.
 */
package com.netease.eplay;

import android.widget.FrameLayout;
import android.widget.TextView;

class TypeViewHolder
{
	final TypeAdapter adapter;
	FrameLayout frame;
	TextView label;
    TypeViewHolder(TypeAdapter adapter_)
    {
    	adapter = adapter_;
    }
}
