/*
 * Progress dialog whose optional text travels in its arguments bundle, so the text survives the
 * fragment being recreated. newInstance stores the text and onCreate sets a no-title dialog style.
 * onCreateView shows the text in place of the layout's default only when it is non-empty.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.R;

public class LoadingDialogFragment extends BaseDialogFragment {

	public static LoadingDialogFragment newInstance(String title) {
		LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putString("sdk_loading_text", title);
		loadingDialogFragment.setArguments(arguments);
		return loadingDialogFragment;
	}

	/**
	 * Android recreates fragments through a public no-argument constructor, so this constructor
	 * must stay.
	 */
	public LoadingDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Theme_BlackSdkDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.epaysdk_actv_progress, null);
		Bundle arguments = getArguments();
		if (arguments != null) {
			String tip = arguments.getString("sdk_loading_text");
			TextView loadingTv = (TextView) view.findViewById(R.id.tv_progress_me);
			if (!TextUtils.isEmpty(tip))
				loadingTv.setText(tip);
		}
		return view;
	}
}
