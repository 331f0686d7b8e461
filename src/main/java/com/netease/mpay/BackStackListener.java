/*
 * Keeps the login controller's currentFragment in step with the fragment back stack. After every
 * change it points at the fragment tagged by the top entry, or at the cached "EnterMobile" screen
 * once the stack is empty.
 */
package com.netease.mpay;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final LoginFlowController controller;

    BackStackListener(LoginFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onBackStackChanged() {
        if (controller.fragmentManager.getBackStackEntryCount() <= 0) {
            controller.currentFragment = controller.fragmentCache.get("EnterMobile");
        } else {
            String tag = controller.fragmentManager.getBackStackEntryAt(controller.fragmentManager.getBackStackEntryCount() - 1).getName();
            controller.currentFragment = (BaseFragment) controller.fragmentManager.findFragmentByTag(tag);
        }
    }
}
