/*
 * The socket is owned by one Session: start() launches a daemon reader that grows a byte buffer,
 * lets the decoder consume what it can and keeps leftovers for the next read. Decoded messages go
 * either to the connector's handler or, paired under one lock, to the oldest waiting read() future
 * or a queue of unread ones. close() only shuts the socket; the reader then falls out of its loop,
 * and end() does the teardown once, removing the session from the connector and telling its
 * listeners.
 */
package com.netease.eplay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One connection: writes go through the codec's encoder on the caller's thread; a reader thread decodes what
 * arrives and hands each message to the handler, or, on a connector without a handler, to read(). When the
 * connection ends the connector's listeners hear it.
 */
public class Session {
    private final Connector connector;
    private final Socket socket;
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    /**
     * unread and readers are both guarded by the unread lock, and at any time at most one of them
     * holds entries.
     */
    private final LinkedList<Object> unread = new LinkedList<Object>();
    private final LinkedList<ResponseFuture> readers = new LinkedList<ResponseFuture>();
    /**
     * closing marks a locally requested close, so the read error it causes is not reported through
     * onError; closed is set once, by end().
     */
    private volatile boolean closing;
    private volatile boolean closed;

    Session(Connector connector, Socket socket) {
        this.connector = connector;
        this.socket = socket;
    }

    void start() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "session-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop() {
        MessageDecoder decoder = connector.codec.factory.getDecoder(this);
        ByteBuffer received = ByteBuffer.allocate(4096);
        byte[] chunk = new byte[4096];
        DecoderOutput output = new DecoderOutput() {
            @Override
            public void write(Object message) {
                deliver(message);
            }
        };
        try {
            InputStream in = socket.getInputStream();
            while (true) {
                int n;
                try {
                    n = in.read(chunk);
                } catch (SocketTimeoutException idle) {
                    if (connector.handler != null) {
                        connector.handler.onOpened(this, IdleStatus.BOTH_IDLE);
                    }
                    for (SessionListener listener : connector.listeners) {
                        listener.onIdle(this);
                    }
                    continue;
                }
                if (n < 0) {
                    break;
                }
                // Grows to twice what is needed. With 4000 bytes left over after compact and n =
                // 200, only 96 remain, so a new buffer of (4000 + 200) * 2 = 8400 bytes first
                // takes the old contents.
                if (received.remaining() < n) {
                    ByteBuffer bigger = ByteBuffer.allocate((received.position() + n) * 2);
                    received.flip();
                    bigger.put(received);
                    received = bigger;
                }
                received.put(chunk, 0, n);
                // flip lets the decoder read what has come; compact then keeps the bytes it left,
                // such as a partial packet, and returns the buffer to writing mode.
                received.flip();
                decoder.receive(this, new PacketBuffer(received), output);
                received.compact();
            }
        } catch (Exception e) {
            if (!closing && connector.handler != null) {
                connector.handler.onError(this, e);
            }
        }
        // Reached on end of stream or on any failure; the decoder is disposed before the session
        // ends.
        decoder.onDisposed(this);
        end();
    }

    private void deliver(Object message) {
        if (connector.handler != null) {
            connector.handler.onMessageReceived(this, message);
            return;
        }
        // The oldest waiting future is served first, so reads are answered in the order they were
        // made.
        synchronized (unread) {
            ResponseFuture reader = readers.poll();
            if (reader != null) {
                reader.set(message);
            } else {
                unread.add(message);
            }
        }
    }

    private void end() {
        // Synchronized with write(), so teardown waits for a write in progress and runs only once.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        connector.sessions.remove(this);
        for (SessionListener listener : connector.listeners) {
            listener.onActivity(this);
        }
    }

    public synchronized void write(final Object message) {
        if (closed) {
            return;
        }
        try {
            final OutputStream out = socket.getOutputStream();
            // The encoder's output callbacks cannot throw, so they park the IOException here and
            // it is rethrown after encode returns. A failed write is reported to the handler and
            // closes the session; onMessageSent follows only a write without failure.
            final IOException[] failed = new IOException[1];
            connector.codec.factory.getEncoder(this).encode(this, message, new EncoderOutput() {
                @Override
                public void write(PacketBuffer packet) {
                    try {
                        ByteBuffer bytes = packet.buffer;
                        out.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
                    } catch (IOException e) {
                        failed[0] = e;
                    }
                }

                @Override
                public void flush() {
                    try {
                        out.flush();
                    } catch (IOException e) {
                        failed[0] = e;
                    }
                }
            });
            if (failed[0] != null) {
                throw failed[0];
            }
        } catch (IOException e) {
            if (connector.handler != null) {
                connector.handler.onError(this, e);
            }
            close();
            return;
        }
        if (connector.handler != null) {
            connector.handler.onMessageSent(this, message);
        }
    }

    /** The next message read that no earlier read() took. */
    public ResponseFuture read() {
        ResponseFuture future = new ResponseFuture();
        synchronized (unread) {
            if (!unread.isEmpty()) {
                future.set(unread.poll());
            } else {
                readers.add(future);
            }
        }
        return future;
    }

    public ResponseFuture getResponseFuture() {
        return read();
    }

    public void close() {
        closing = true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public boolean isConnected() {
        // Turns false as soon as close() is called, even before the reader thread has ended the
        // session.
        return !closed && !closing && socket.isConnected();
    }

    public boolean isClosing() {
        return closing;
    }

    public SocketAddress getRemoteAddress() {
        return socket.getRemoteSocketAddress();
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }
}
