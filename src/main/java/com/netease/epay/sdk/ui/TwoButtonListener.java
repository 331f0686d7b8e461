/*
 * Callbacks for the right and left buttons of TwoButtonDialog, which forwards its clicks here.
 */
package com.netease.epay.sdk.ui;

public interface TwoButtonListener {
    public void onRightClick();

    public void onLeftClick();
}
