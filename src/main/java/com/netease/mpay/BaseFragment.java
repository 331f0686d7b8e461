/*
 * Abstract fragment base whose subclasses keep an active flag and may claim activity results.
 */
package com.netease.mpay;

import android.content.Intent;
import android.support.v4.app.Fragment;

abstract public class BaseFragment extends Fragment {

    abstract public void setActive(boolean active);
    abstract public boolean isActive();

    /**
     * The default claims no result by returning false.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
