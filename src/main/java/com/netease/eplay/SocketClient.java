/*
 * Wraps a socket connector and the single session it currently holds, for request and reply
 * traffic with a server. The constructor sets up buffer sizes, keep-alive, idle time, a
 * five-second connect timeout, a codec filter built from ProtocolCodecFactory, a MessageHandler
 * that forwards to the given Handler, and a HeartbeatListener. connect must succeed before send,
 * sendAndReceive or the attribute setters have any effect, because each of them first checks the
 * session.
 */
package com.netease.eplay;

import android.os.Handler;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class SocketClient {
	
    public SocketClient(Handler dispatcher) {
    	// With a null dispatcher nothing is configured and connector stays null. connect then hits
    	// an exception that is caught, and it returns false.
    	if (dispatcher != null) {
    		connected = false;
    		connectTime = 0;
    		lastActivity = 0;
    		connector = new SocketConnector();
    		connector.getSessionConfig().setReadBufferSize(2048);
    		connector.getSessionConfig().setWriteBufferSize(2048 * 10);
    		connector.getSessionConfig().setKeepAlive(true);
    		connector.getSessionConfig().setIdleTime(60 * 5);
    		connector.setConnectTimeoutMillis(5 * 1000);
    		connector.getFilterChain().addLast("codec", new CodecHandler(new ProtocolCodecFactory()));
    		connector.setHandler(new MessageHandler(dispatcher));
    		connector.addListener(new HeartbeatListener(this));
    	}
    }
    
    boolean connected;
    long connectTime;
    long lastActivity;
    HeartbeatThread heartbeatThread;
    private Connector connector;
    private Session session;
    
    public String getRemoteHost() {
    	String host = null;
    	try {
    		InetSocketAddress address = (InetSocketAddress)session.getRemoteAddress();
    		host = address.getHostName();
    	} catch (Exception ex) {
    		
    	}
    	return host;
    }
    
    public void setLoginKey(String key) {
    	if (session != null) {
    		session.setAttribute("ATTRIB1", key);
    	}
    }
    
    public void setSessionKey(String key) {
    	if (session != null) {
    		session.setAttribute("ATTRIB2", key);
    	}
    }
    
    /**
     * The connected field is set to the argument only when a live session is actually closed. The
     * session reference is cleared in every case.
     */
    public void close(boolean connected) {
    	if (isConnected()) {
    		this.connected = connected;
    		session.close();
    	}
    	session = null;
    }
    
    private void disconnectSilently() {
    	close(true);
    }
    
    private boolean isConnected() {
    	return session != null && session.isConnected();
    }
    
    public boolean send(Object obj) {
    	boolean ret = false;
    	if (obj != null && isConnected()) {
    		session.write(obj);
    		ret = true;
    	}
    	return ret;
    }
    
    /**
     * Synchronized so that two callers cannot both replace session at once. Any existing
     * connection is closed first, and any exception makes the method return false.
     */
    public synchronized boolean connect(InetSocketAddress address) {
    	boolean ret = false;
    	try {
    		if (isConnected()) {
    			disconnectSilently();
    		}
        	ConnectFuture future = connector.connect(address);
        	future.await();
        	session = future.getSession();
        	ret = isConnected();
    	} catch (Exception ex) {
    	
    	}
    	return ret;
    }
    
    public ServerResponse sendAndReceive(Object obj) {
    	ServerResponse ret = null;
    	if (obj != null && isConnected()) {
    		session.write(obj);
    		ResponseFuture future = session.getResponseFuture();
    		// Waits at most 10 seconds for a reply. On timeout the method returns null.
    		boolean status = future.await(10000L, TimeUnit.MILLISECONDS);
    		if (status) {
    			ret = (ServerResponse)future.getValue();
    		}
    	}
    	return ret;
    }
    
    public void shutdown() {
    	disconnectSilently();
    	if (connector != null) {
    		connector.dispose();
    	}
    }

}
