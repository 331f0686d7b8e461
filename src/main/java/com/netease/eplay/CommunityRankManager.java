/*
 * Process-wide singleton that fetches the ranks through RequestManager, with itself as the message
 * listener. It keeps the last non-null list and answers every callback waiting when a reply or
 * failure arrives.
 */
package com.netease.eplay;

import java.util.ArrayList;

/**
 * The community ranks (request 45), loaded once and kept.
 */
public class CommunityRankManager implements MessageListener {
    private static CommunityRankManager instance;
    /**
     * Null until a reply carries a list; a later failure or list-less reply leaves the earlier
     * list in place.
     */
    private ArrayList ranks;
    private final ArrayList<RankListCallback> callbacks = new ArrayList<RankListCallback>();

    public static synchronized CommunityRankManager getInstance() {
        if (instance == null) {
            instance = new CommunityRankManager();
        }
        return instance;
    }

    public ArrayList getRanks() {
        return ranks;
    }

    /** Asks the server for the ranks; callback (which may be null) hears the list, or null when it failed. */
    public void loadRanks(RankListCallback callback) {
        // Each call sends a new request even when ranks are already kept, so a caller that only
        // needs the stored list reads getRanks instead.
        if (callback != null) {
            callbacks.add(callback);
        }
        RequestManager.getInstance().send(new EmptyRequestC(), this);
    }

    private void done(ArrayList list) {
        // The waiting callbacks are copied and cleared before any is called. A callback that calls
        // loadRanks again therefore queues for the next reply instead of changing the list
        // mid-loop. With two loads in flight, the first reply answers both callers and the second
        // answers none.
        ArrayList<RankListCallback> waiting = new ArrayList<RankListCallback>(callbacks);
        callbacks.clear();
        for (RankListCallback callback : waiting) {
            callback.onRanksLoaded(list);
        }
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        ArrayList list = ((RankListResponse) response).rankList;
        // A reply without a list passes null to the callbacks, the same as a failure.
        if (list != null) {
            ranks = list;
        }
        done(list);
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest2 request, ErrorCode error) {
        done(null);
    }

    @Override
    public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error) {
        done(null);
    }
}
