/*
 * Refreshes the account field's clear button on every focus gain or loss; the focus flag itself
 * goes unused.
 */
package com.netease.mpay;

import android.view.View;

class FocusChangeListener implements android.view.View.OnFocusChangeListener
{
    final BindUrsLoginPage outer;

    FocusChangeListener(BindUrsLoginPage bindurslogin)
    {
        outer = bindurslogin;
    }

    public void onFocusChange(View v, boolean hasFocus)
    {
        outer.updateUrsClearButton();
    }
}
