package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * A screen's controller. It is not an Activity itself: a host (MpayActivity and its subclasses)
 * creates it for the screen named in the launch intent and forwards its lifecycle, back key and
 * results to these hooks.
 */
public class BaseActivity {
    public FragmentActivity activity;
    private boolean active = true;

    public BaseActivity(FragmentActivity activity) {
        this.activity = activity;
        this.mActivity = activity;
    }

    /** Runs before the host's own onCreate, e.g. to set the theme. */
    public void onPreCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onTouchEvent(MotionEvent event) {
    }

    /** True when the controller consumed the back key; otherwise the host finishes. */
    public boolean onBackPressed() {
        return false;
    }

    /** The host's "up"/close button (its title bar's home entry); true when handled. */
    public boolean onSupportNavigateUp() {
        return false;
    }

    public void onUserVisible(boolean firstTimeShown) {
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTitle(String title) {
        activity.setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public boolean isFinished() {
        return activity == null || activity.isFinishing();
    }

    public boolean isActivityFinishing() {
        return isFinished();
    }

    public boolean isActivityInvalid() {
        return isFinished();
    }

    public boolean isEmbedded() {
        return false;
    }

    // ---- pay area ----

    public void setActivityTitle(String title) {
        setTitle(title);
    }

    // mobile login

    /** True while the controller still waits for something it started, so its host must stay open. */
    public boolean isPending() {
        return false;
    }

    // ---- center ----

    /** A page that has its own layout for the landscape form sets it here; true when it did. */
    public boolean useLandscapeLayout() {
        return false;
    }

    /** Shows the layout as the host's content. */
    public boolean applyLayout(int layoutId) {
        activity.setContentView(layoutId);
        return true;
    }

    /** The page was closed (or is closing) before its work was done. */
    public boolean isAborted() {
        return isFinished();
    }

    // ---- security area: the account centre and related-accounts screens ----

    /** The host under the name the related-accounts screens use. */
    public FragmentActivity mActivity;

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    /** The host calls this once after onCreate; a screen puts its bar actions here. */
    public boolean initActionBar() {
        return setupEditMenu();
    }

    public boolean setupEditMenu() {
        return false;
    }

    /** Shows the layout as the host's title-bar actions; false when the host has no title bar. */
    public boolean setActionBarMenu(int layoutId) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar == null) {
            return false;
        }
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(activity.getLayoutInflater().inflate(layoutId, null),
                new android.app.ActionBar.LayoutParams(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL));
        return true;
    }

    /** A back control of the host's own (BackClickListener): the same as the "up" button. */
    public boolean onNavigateBack() {
        return onSupportNavigateUp();
    }
}
