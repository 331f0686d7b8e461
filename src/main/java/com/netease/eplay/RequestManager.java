/*
 * Keeps one shared list of outstanding requests, guarded by its own monitor, that every path reads
 * and trims. send() adds to it, transmit() hands the write to one background thread, and replies,
 * write failures, login failure and the once-a-second expiry check each remove an entry before
 * calling its listener, so a request ends through at most one of them. The login side calls
 * onLoggedIn() or onLoginFailed() to release or fail what is waiting. onReceived runs from the
 * main-looper handler for messages whose what is 39169, with the type in arg1 and the response in
 * obj.
 */
package com.netease.eplay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests to the message server and hands each reply to the listener of the request it answers (the
 * pending request with the reply's type as command id), or, for a 999 reply, OnMessageRecvFailed to the request
 * named by MsgID. Requests wait until the login has been accepted; a request with no reply within its 15 s fails
 * with 11, one that can't be written with 3, and waiting ones with 4 (no connection) or 5 (login refused).
 * register() adds a listener for a pushed type. File transfers (send(TransferRequest)) block on their own
 * connection to the file server. Listeners are called on the main thread.
 */
public class RequestManager {
    /**
     * Created lazily by the synchronized getInstance(), so every caller shares the same lists and
     * worker thread.
     */
    private static RequestManager instance;

    /**
     * One outstanding request and who hears its outcome. sent is read and written only under the
     * pending lock, so a request is handed to the worker at most once even when send() and
     * onLoggedIn() race.
     */
    private static class Pending {
        final BaseRequest2 request;
        final MessageListener listener;
        boolean sent;

        Pending(BaseRequest2 request, MessageListener listener) {
            this.request = request;
            this.listener = listener;
        }
    }

    /**
     * Bound to the main looper, so onReceived, the expiry check and the failure callbacks posted
     * here all run on the main thread, one after another.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 39169) {
                onReceived(msg.arg1, (ServerResponse) msg.obj);
            }
        }
    };
    /**
     * A single daemon thread, so writes go out in the order transmit() queued them and never block
     * the main thread; being a daemon, it does not keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "eplay-send");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Insertion order matters: takeAnswered() gives a reply to the oldest sent request with that
     * command id.
     */
    private final ArrayList<Pending> pending = new ArrayList<Pending>();
    /**
     * Pairs of {type, listener}. The same listener may be added more than once and is then called
     * once per entry.
     */
    private final ArrayList<Object[]> pushListeners = new ArrayList<Object[]>();
    private InetSocketAddress fileServer;
    /**
     * One shared Runnable, so removeCallbacks() in send() can cancel a scheduled check before
     * posting a new one, and at most one stays queued.
     */
    private final Runnable expiryCheck = new Runnable() {
        @Override
        public void run() {
            failExpired();
        }
    };

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    void setFileServer(String host, Integer port) {
        // If either value is null the address is cleared, and every file transfer then returns
        // null at once.
        fileServer = host != null && port != null ? new InetSocketAddress(host, port) : null;
    }

    void execute(Runnable task) {
        worker.execute(task);
    }

    /**
     * Ignores the call when the same listener already waits for an equal request, so neither a
     * duplicate entry nor a new expiry check is added. Otherwise the request goes out now if
     * logged in, starts a reconnect if no login is running, or else waits for onLoggedIn().
     */
    public void send(BaseRequest2 request, MessageListener listener) {
        Pending item = new Pending(request, listener);
        synchronized (pending) {
            for (Pending p : pending) {
                if (p.listener == listener && p.request.equals(request)) {
                    return;
                }
            }
            request.getSequence();
            pending.add(item);
        }
        if (AppConfigHolder.getInstance().isLoggedIn()) {
            transmit(item);
        } else if (!AppConfigHolder.getInstance().isLoggingIn()) {
            AppConfigHolder.getInstance().reconnect();
        }
        // Restarting the one-second check here revives it after failExpired() stopped on an empty
        // list.
        handler.removeCallbacks(expiryCheck);
        handler.postDelayed(expiryCheck, 1000);
    }

    public void sendRequest(BaseRequest2 request, MessageListener listener) {
        send(request, listener);
    }

    public void sendAsync(BaseRequest2 request, MessageListener listener) {
        send(request, listener);
    }

    /** A file transfer on its own connection; blocks, so not on the main thread. Null when it failed. */
    public ResponseParser send(TransferRequest request) {
        if (fileServer == null) {
            return null;
        }
        // A fresh client and connection for each transfer, both closed in finally whatever the
        // outcome; a failed connect gives a null session and so a null result.
        NetworkClient client = new NetworkClient();
        Session session = client.connect(fileServer);
        try {
            return session == null ? null : client.sendRequest(session, request);
        } catch (IOException e) {
            Logger.log(3, "File transfer failed: " + e);
            return null;
        } finally {
            if (session != null) {
                session.close();
            }
            client.close();
        }
    }

    public ResponseParser sendSync(TransferRequest request) {
        return send(request);
    }

    public void register(int type, MessageListener listener) {
        synchronized (pushListeners) {
            pushListeners.add(new Object[] {type, listener});
        }
    }

    /**
     * Drops every entry of this listener whatever its type, comparing by identity.
     */
    public void unregister(MessageListener listener) {
        synchronized (pushListeners) {
            Iterator<Object[]> it = pushListeners.iterator();
            while (it.hasNext()) {
                if (it.next()[1] == listener) {
                    it.remove();
                }
            }
        }
    }

    /** Forgets the listener: its pushes and the answers to its pending requests. */
    public void removeListener(MessageListener listener) {
        unregister(listener);
        // Dropped requests get no callback at all, not even a failure, and a later reply to them
        // finds no match.
        synchronized (pending) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                if (it.next().listener == listener) {
                    it.remove();
                }
            }
        }
    }

    private void transmit(final Pending item) {
        // The check and the set share the lock with send() and onLoggedIn(), so the request is
        // queued to the worker only once.
        synchronized (pending) {
            if (item.sent) {
                return;
            }
            item.sent = true;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // On a false return the failure is posted to the main thread. There, remove()
                // returning false means an answer, expiry or removeListener() already ended the
                // request, so no second callback goes out with code 3.
                if (!AppConfigHolder.getInstance().send(item.request)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (remove(item)) {
                                sendFailed(item, 3);
                            }
                        }
                    });
                }
            }
        });
    }

    void onLoggedIn() {
        ArrayList<Pending> waiting;
        // Snapshot taken under the lock, so transmit() is called on each entry without iterating
        // the live list while other threads add to it. Entries already sent are skipped by their
        // flag.
        synchronized (pending) {
            waiting = new ArrayList<Pending>(pending);
        }
        for (Pending item : waiting) {
            transmit(item);
        }
    }

    /**
     * Only requests not yet sent fail with the given code. Those already written stay pending for
     * their reply or for expiry.
     */
    void onLoginFailed(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Pending> failed = new ArrayList<Pending>();
                synchronized (pending) {
                    Iterator<Pending> it = pending.iterator();
                    while (it.hasNext()) {
                        Pending item = it.next();
                        if (!item.sent) {
                            it.remove();
                            failed.add(item);
                        }
                    }
                }
                for (Pending item : failed) {
                    sendFailed(item, code);
                }
            }
        });
    }

    /**
     * Removes expired entries under the lock but calls their listeners after releasing it, so
     * other threads are not held up by listener code. The check reposts itself every second only
     * while something is still pending.
     */
    private void failExpired() {
        ArrayList<Pending> expired = new ArrayList<Pending>();
        boolean more;
        synchronized (pending) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                Pending item = it.next();
                if (item.request.isExpired()) {
                    it.remove();
                    expired.add(item);
                }
            }
            more = !pending.isEmpty();
        }
        for (Pending item : expired) {
            sendFailed(item, 11);
        }
        if (more) {
            handler.postDelayed(expiryCheck, 1000);
        }
    }

    private boolean remove(Pending item) {
        synchronized (pending) {
            return pending.remove(item);
        }
    }

    /**
     * Only sent requests match, and the first in list order wins. Removing inside the for-each is
     * allowed here only because the method returns at once.
     */
    private Pending takeAnswered(int cmdId) {
        synchronized (pending) {
            for (Pending item : pending) {
                if (item.sent && item.request.getCmdId() == cmdId) {
                    pending.remove(item);
                    return item;
                }
            }
        }
        return null;
    }

    private void sendFailed(Pending item, int code) {
        if (item.listener != null) {
            item.listener.OnMessageSendFailed(item.request, new ErrorCode2(code));
        }
    }

    /**
     * Type 1000 carries the session key and reaches no listener. For type 999, an error about 1000
     * or 10 during a login fails the login with 5 instead of going to a request. Types 10 (only
     * during login), 22, 24 and 101 update shared state first and then fall through to the normal
     * dispatch below.
     */
    void onReceived(int type, ServerResponse response) {
        AppConfigHolder config = AppConfigHolder.getInstance();
        if (type == 1000) {
            config.onSessionKey((SessionKeyResponse) response);
            return;
        }
        if (type == 10 && config.isLoggingIn()) {
            config.onSelfInfo(((UserInfoResponse2) response).info);
        } else if (type == 999) {
            int msgId = response.getMsgId();
            if ((msgId == 1000 || msgId == 10) && config.isLoggingIn()) {
                config.onLoginFailed(5);
                return;
            }
            // The error is matched like a reply, to the oldest sent request whose command id
            // equals MsgID; with no match the error is dropped.
            Pending item = takeAnswered(msgId);
            if (item != null && item.listener != null) {
                item.listener.OnMessageRecvFailed(item.request, new ErrorCode(response.getErrorId()));
            }
            return;
        } else if (type == 22) {
            PostPermission.onFriendRequestReceived(((FriendInviteNotice) response).friend);
            EventBus.getDefault().post(new FriendListEvent());
            EPlayManager.getInstance().onNotification(response);
        } else if (type == 24) {
            PostPermission.onFriendAdded(((FriendOnlineNotice) response).friend);
            EventBus.getDefault().post(new FriendListEvent());
            EPlayManager.getInstance().onNotification(response);
        } else if (type == 101) {
            PostPermission.updateNewsCount(((DynamicInfoCountResponse) response).dynamicInfoNum);
            EPlayManager.getInstance().onNotification(response);
        }
        Pending item = takeAnswered(type);
        if (item != null && item.listener != null) {
            item.listener.OnMessageReceived(type, response);
        }
        // Collected under the lock and called after it, so a listener may register or unregister
        // while being called without breaking an iteration over the live list.
        ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();
        synchronized (pushListeners) {
            for (Object[] entry : pushListeners) {
                if ((Integer) entry[0] == type) {
                    listeners.add((MessageListener) entry[1]);
                }
            }
        }
        for (MessageListener listener : listeners) {
            // A listener that asked for this reply and also registered for its type hears it once,
            // not twice.
            if (item == null || listener != item.listener) {
                listener.OnMessageReceived(type, response);
            }
        }
    }
}
