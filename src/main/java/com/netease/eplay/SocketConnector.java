/*
 * Connects synchronously and returns a ConnectFuture holding the new session. When any socket
 * option or the connect fails, the socket is closed and the future holds null.
 */
package com.netease.eplay;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects over TCP; the calling thread waits until the connection is made or has failed.
 */
public class SocketConnector extends Connector {
    @Override
    public ConnectFuture connect(InetSocketAddress address) {
        Socket socket = new Socket();
        try {
            if (config.readBufferSize > 0) {
                socket.setReceiveBufferSize(config.readBufferSize);
            }
            if (config.writeBufferSize > 0) {
                socket.setSendBufferSize(config.writeBufferSize);
            }
            socket.setKeepAlive(config.keepAlive);
            socket.setTcpNoDelay(config.tcpNoDelay);
            // The read timeout doubles as the idle timer. With idleTime 0 the socket waits forever
            // and no idle callback fires; with 30, a quiet spell of 30 s raises one.
            socket.setSoTimeout(config.idleTime * 1000);
            socket.connect(address, (int) connectTimeout);
        } catch (IOException e) {
            Logger.log(3, "Connect to " + address + " failed: " + e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return new ConnectFuture(null);
        }
        Session session = new Session(this, socket);
        // Registered before start(), so end() on the reader thread always finds it to remove.
        sessions.add(session);
        session.start();
        return new ConnectFuture(session);
    }
}
