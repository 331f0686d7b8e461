/*
 * Confirmation callback that opens the exit page through PageRouter; any exception is passed to
 * Logger.logException instead of reaching the caller.
 */
package com.netease.eplay;

class ExitAction implements ConfirmCallback {
    final FirstLoginPromptRunnable pageView;
    ExitAction(FirstLoginPromptRunnable runnable) {
        pageView = runnable;
    }
    
    @Override
    public void onConfirm() {
    	try {
    		PageRouter.showExitPageDefault();
    	} catch (Exception e) {
    		Logger.logException(e);
    	}
    }
}
