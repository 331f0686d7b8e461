/*
 * Reacts to each onActivity event by scheduling a reconnect. It computes a backoff delay in the
 * socket client's shared fields and notifies the config holder and the event bus. It then replaces
 * any pending heartbeat thread with a new one that sleeps for that delay.
 */
package com.netease.eplay;

import com.netease.eplay.util.NetworkUtils;

import de.greenrobot.event.EventBus;

class HeartbeatListener implements SessionListener
{
    final SocketClient owner;
    HeartbeatListener(SocketClient owner_)
    {
        owner = owner_;
    }
    
	@Override
	public void onStart(Service arg0) {
	}

	@Override
	public void onStop(Service arg0) {
		
	}

	@Override
	public void onActivity(Session arg0) 
	{
		// The first call after the connected flag is set only clears the flag; later calls fall
		// through and schedule a reconnect.
		if(owner.connected)
		{
			owner.connected = false;
		}
		else
    	{
		    // choose the delay before the next reconnect attempt, backing off on repeated failures
		    long currentTime = System.currentTimeMillis();
    		if(arg0.isClosing())
    		{
    			owner.connectTime = currentTime;
                owner.lastActivity = 300000L;
    		}
    		else
    		{
    			// Example: previous delay 2000 ms, call 10 s after the last one; 10000 - 2000 =
    			// 8000 is under 60000, so the delay grows by another random step instead of
    			// resetting.
    			if(currentTime - owner.connectTime - owner.lastActivity > 60000L)
    			{
    				owner.connectTime = currentTime;
                    owner.lastActivity = NetworkUtils.randomInRange(100, 5000);
    			}
    			else
    			{
    				owner.connectTime = currentTime;
                    // Growth stops once the delay passes 300000 ms, though the last step can
                    // overshoot by up to one step.
                    if(owner.lastActivity <= 300000L)
                        owner.lastActivity += NetworkUtils.randomInRange(100, 5000);
    			}
    		}
    		
            AppConfigHolder.getInstance().onConnectionLost();
            EventBus.getDefault().post(new ActivityEvent());
    		
	        // Interrupting the old thread ends its sleep early, so only the new thread reconnects.
	        if(owner.heartbeatThread != null && owner.heartbeatThread.isAlive())
	        {           
	        	owner.heartbeatThread.interrupt();
	        	owner.heartbeatThread = null;
	        }
	        
	        owner.heartbeatThread = new HeartbeatThread(owner, owner.lastActivity);
	        owner.heartbeatThread.start();
    	}
	}

	@Override
	public void onIdle(Session arg0) {
	}
}
