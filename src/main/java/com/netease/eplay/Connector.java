/*
 * Holds what a subclass's connect needs to open sessions: the socket settings, the codec that a
 * FilterChain installs, the handler, the connect timeout, the listeners and the open sessions. A
 * listener hears onStart as soon as it is added and onStop when dispose runs. dispose first closes
 * each tracked session and then tells the listeners. Both lists are copy-on-write, so dispose
 * walks a snapshot even if a session or listener is added meanwhile.
 */
package com.netease.eplay;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens sessions to a server with its settings, codec, handler and listeners.
 */
public abstract class Connector implements Service {
    /** Socket settings of the sessions this connector opens; sizes in bytes, idle time in seconds. */
    public static class SessionConfig {
        /**
         * Both setReadBufferSize and setReceiveBufferSize write this field, so whichever is called
         * last wins.
         */
        int readBufferSize;
        /**
         * Both setWriteBufferSize and setSendBufferSize write this field, so whichever is called
         * last wins.
         */
        int writeBufferSize;
        boolean keepAlive;
        boolean tcpNoDelay;
        /**
         * Held in seconds; both setIdleTime overloads store into this one value.
         */
        int idleTime;

        public void setReadBufferSize(int size) {
            readBufferSize = size;
        }

        public void setWriteBufferSize(int size) {
            writeBufferSize = size;
        }

        public void setReceiveBufferSize(int size) {
            readBufferSize = size;
        }

        public void setSendBufferSize(int size) {
            writeBufferSize = size;
        }

        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        public void setTcpNoDelay(boolean tcpNoDelay) {
            this.tcpNoDelay = tcpNoDelay;
        }

        public void setIdleTime(int seconds) {
            idleTime = seconds;
        }

        public void setIdleTime(IdleStatus status, int seconds) {
            idleTime = seconds;
        }
    }

    /** The steps a message passes; here the codec alone. */
    public class FilterChain {
        /**
         * The name is not stored, and the connector holds a single codec, so each call replaces
         * the codec set by the one before.
         */
        public void addLast(String name, CodecHandler codec) {
            Connector.this.codec = codec;
        }
    }

    /**
     * One shared instance, so changes made through getSessionConfig reach every later connect.
     */
    final SessionConfig config = new SessionConfig();
    /**
     * Copy-on-write, so dispose can iterate while listeners are added.
     */
    final List<SessionListener> listeners = new CopyOnWriteArrayList<SessionListener>();
    final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    CodecHandler codec;
    IoHandlerAdapter handler = null;
    /**
     * Held in milliseconds; the default of 60000 is one minute.
     */
    long connectTimeout = 60000L;

    public SessionConfig getSessionConfig() {
        return config;
    }

    /**
     * Each call returns a new chain object, but all of them write into this connector's codec
     * field.
     */
    public FilterChain getFilterChain() {
        return new FilterChain();
    }

    public void setConnectTimeoutMillis(long millis) {
        connectTimeout = millis;
    }

    public void setHandler(IoHandlerAdapter handler) {
        this.handler = handler;
    }

    public void addListener(SessionListener listener) {
        // The listener joins the list before onStart runs, so a later dispose also reaches it.
        listeners.add(listener);
        listener.onStart(this);
    }

    public abstract ConnectFuture connect(InetSocketAddress address);

    /** Closes every session and tells the listeners that the connector has stopped. */
    public void dispose() {
        // Sessions are closed before the listeners hear onStop.
        for (Session session : sessions) {
            session.close();
        }
        for (SessionListener listener : listeners) {
            listener.onStop(this);
        }
    }
}
