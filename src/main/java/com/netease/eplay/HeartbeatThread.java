/*
 * Waits the given delay on its own thread, then asks the config holder to reconnect unless its
 * state is 2; an interrupt during the wait cancels the reconnect.
 */
package com.netease.eplay;

class HeartbeatThread extends Thread
{
    final SocketClient owner;
    private long interval;
    public HeartbeatThread(SocketClient owner_, long interval_)
    {
    	super();
    	owner = owner_;
        interval = interval_;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(interval);
        } catch (InterruptedException e) {
            return;
        }
        
        if(AppConfigHolder.getInstance().getState() != 2)
            AppConfigHolder.getInstance().reconnect();
    }
}
