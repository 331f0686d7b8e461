/*
 * Callbacks for one payment step: start, JSON response, finish, error, and view binding.
 */
package com.netease.epay.sdk.ui;

import android.view.View;

import org.json.JSONObject;

public interface PayStepCallback {

    public void onStart();

	public void onResponse(JSONObject jsonObj);

	public void onFinish();

	public void onError();

	public void bindView(View view);
}
