/*
 * Wraps a socket connector configured with 10 KB buffers, TCP no-delay, the resource codec, a 60 s
 * idle time and a 10 s connect timeout. connect blocks until the attempt finishes and returns its
 * session. sendRequest performs one write and then waits for one reply, and close disposes the
 * connector.
 */
package com.netease.eplay;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class NetworkClient {
	
    private Connector connection;
    
	public NetworkClient() {  	

		connection = new SocketConnector();
        
        connection.getSessionConfig().setReceiveBufferSize(10240);
        connection.getSessionConfig().setSendBufferSize(10240);
        connection.getSessionConfig().setTcpNoDelay(true);
        connection.getFilterChain().addLast("codec",		new  CodecHandler(new CodecFactory2()));		
   		connection.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 60); 
    	connection.setConnectTimeoutMillis(10000L);
    }
	    
	public Session connect(InetSocketAddress address){
		
		if(connection == null) return null;    
        ConnectFuture connFuture = connection.connect(address);
        // Waits without reacting to interrupts until the connection succeeds, fails or times out.
        connFuture.awaitUninterruptibly();
        return connFuture.getSession();
	}
    
	public ResponseParser sendRequest(Session session, Object obj) throws IOException {
		if (obj == null || session == null || !session.isConnected()) {
			throw new IllegalArgumentException();
		}

		session.write(obj);
		ResponseFuture future = session.read();
		// The request's own timeout bounds the wait, and obj must be a TransferRequest or this
		// cast throws.
		if (!future.await(((TransferRequest) obj).getTimeout(),
				TimeUnit.MILLISECONDS)) {
			// A missed deadline surfaces as a bare IOException.
			throw new IOException();
		}

		return (ResponseParser) future.getMessage();
	}
    
    
    public void close() {
    	if (connection != null) {
    		connection.dispose();
    	}
    }	    	    
}
