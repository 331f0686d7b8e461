/*
 * Forwards each decoded server response to an Android Handler as a Message with what 39169, the
 * response's type in arg1 and the response itself in obj.
 */
package com.netease.eplay;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends IoHandlerAdapter
{
	private Handler handler = null;
	public MessageHandler(Handler handlerPara)
	{
		handler = handlerPara;
	}
	
	@Override
	public void onOpened(Session session, IdleStatus status) 
	{
		
	}

	@Override
	public void onMessageReceived(Session session, Object msg)
	{
    	
		// Incoming messages must be ServerResponse instances, or this cast throws.
		ServerResponse result = (ServerResponse)msg;
		int cmd = result.getType();

		Message message = new Message();
		message.obj = msg;
		message.arg1 = cmd;
		message.what = 39169;
		
		// With no handler the response is dropped, but the receipt is still logged.
		if(handler != null)
			handler.sendMessage(message);

		Logger.log(3, "Message is recevied");
	}

	@Override
	public void onError(Session session, Throwable cause) {
		
	}

	@Override
	public void onMessageSent(Session session, Object message) 
	{
		Logger.log(3, "Message is sent");
	}
	

}
