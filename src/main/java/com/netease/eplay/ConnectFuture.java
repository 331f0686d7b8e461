package com.netease.eplay;

/**
 * The result of a connect: the session, or null when it failed. The connector connects before handing it out,
 * so the waits return at once.
 */
public class ConnectFuture {
    private final Session session;

    ConnectFuture(Session session) {
        this.session = session;
    }

    public ConnectFuture await() throws InterruptedException {
        return this;
    }

    public ConnectFuture awaitUninterruptibly() {
        return this;
    }

    public Session getSession() {
        return session;
    }
}
