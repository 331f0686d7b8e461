/*
 * Keeps EplayDialog's keyboard state current: ConfigManager calls it with a success flag that is
 * taken as keyboard visible.
 */
package com.netease.eplay;

class KeyboardStateListener implements CompletionListener
{
    final EplayDialog owner;
    
    KeyboardStateListener (EplayDialog owner)
    {
        this.owner = owner;
    }
    
    public void onComplete (boolean success, int requestId)
    {
        owner.keyboardVisible = success;
        if (!success) {
            // The hide time feeds BackKeyListener's 500 ms guard.
            owner.lastKeyboardHideTime = System.currentTimeMillis();
        }
    }
}
