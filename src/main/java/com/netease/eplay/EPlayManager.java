/*
 * Each public data call builds one request and passes it through request(), which reports a
 * not-initialised, disabled or logged-out state to the listener straight away, or else hands the
 * request to RequestManager with an Answer. The Answer forwards the reply's JSON with code 0, or
 * turns a failure into a game error code. getUserInfo and setSelfInfo subclass Answer so they can
 * check the reply first, and setSelfInfo also updates the cached own profile and posts a
 * UserInfoEvent. The show, dismiss and notification setters only store listeners, which onShow,
 * onDismiss and onNotification call later.
 */
package com.netease.eplay;

import com.netease.eplay.content.ProfileEdit;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserSex;
import com.netease.eplay.open.EPlaySDKListener;

import de.greenrobot.event.EventBus;

/**
 * The game's data calls: friends, user info, ranks, saved data and the own profile go to the message server and
 * the reply's JSON comes back to the game's listener; the show, dismiss and notification listeners hear the
 * panel and the server's pushes.
 */
public class EPlayManager {
    private static EPlayManager instance;

    private EPlaySDKListener showListener;
    private String showText;
    private EPlaySDKListener dismissListener;
    private String dismissText;
    private EPlaySDKListener notificationListener;

    /**
     * Synchronized, so two threads racing on the first call cannot create two instances.
     */
    public static synchronized EPlayManager getInstance() {
        if (instance == null) {
            instance = new EPlayManager();
        }
        return instance;
    }

    /** Passes one request's outcome to the game's listener. */
    private static class Answer implements MessageListener {
        /**
         * May be null; every callback checks it first, so a request can be sent without anyone
         * listening.
         */
        private final EPlaySDKListener listener;

        Answer(EPlaySDKListener listener) {
            this.listener = listener;
        }

        @Override
        public void OnMessageReceived(int type, ServerResponse response) {
            if (listener != null) {
                // Code 0 means success, and the payload is the reply's own JSON.
                listener.onResult(0, response.getJson());
            }
        }

        @Override
        public void OnMessageRecvFailed(BaseRequest2 request, ErrorCode error) {
            if (listener != null) {
                // Every receive failure reports 1001, with the server's error id in the text, e.g.
                // "ErrorID 7".
                listener.onResult(1001, ErrorMessages.getMessage(1001, "ErrorID " + error.getCode()));
            }
        }

        @Override
        public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error) {
            int code;
            // Turns send-failure codes into game codes: 11 becomes 12, 4 becomes 11, 5 becomes 4,
            // and any other code becomes 10; so a send error of 5 reaches the game as 4.
            switch (error.getCode()) {
            case 11:
                code = 12;
                break;
            case 4:
                code = 11;
                break;
            case 5:
                code = 4;
                break;
            default:
                code = 10;
            }
            if (listener != null) {
                listener.onResult(code, ErrorMessages.getMessage(code));
            }
        }
    }

    /**
     * The plain case: a default Answer that forwards the reply without checking it.
     */
    private void request(BaseRequest2 request, EPlaySDKListener listener) {
        request(request, new Answer(listener), listener);
    }

    /** Sends unless the community is off, not initialised or not logged in, which the listener hears at once. */
    private void request(BaseRequest2 request, Answer answer, EPlaySDKListener listener) {
        // The checks run in order and only the first one that fails is reported: not initialised
        // gives 2 even when the community is also disabled (1), and being logged out (3) is
        // checked last.
        int code = 0;
        if (!ConfigManager.getInstance().isInitialised()) {
            code = 2;
        } else if (!ConfigManager.getInstance().isEnable()) {
            code = 1;
        } else if (PostPermission.getSelfInfo() == null) {
            code = 3;
        }
        if (code != 0) {
            if (listener != null) {
                listener.onResult(code, ErrorMessages.getMessage(code));
            }
            // Nothing is sent; the listener has already heard the refusal.
            return;
        }
        RequestManager.getInstance().send(request, answer);
    }

    public void getFriendList(EPlaySDKListener listener) {
        SelfInfo self = PostPermission.getSelfInfo();
        // With no own profile the uid is 0, but request() then refuses it anyway with code 2, 1 or
        // 3, so no request with uid 0 goes out.
        request(new CheckUidRequest(self != null ? self.uid : 0), listener);
    }

    public void getUserInfo(int uid, final EPlaySDKListener listener) {
        request(new CheckUidOnlyRequest(uid), new Answer(listener) {
            @Override
            public void OnMessageReceived(int type, ServerResponse response) {
                // The server answered but sent no user, so the game hears code 20 instead of
                // success.
                if (((UserInfoResponse) response).info == null) {
                    if (listener != null) {
                        listener.onResult(20, ErrorMessages.getMessage(20));
                    }
                } else {
                    super.OnMessageReceived(type, response);
                }
            }
        }, listener);
    }

    public void getMyRank(int rankId, int zoneId, int length, EPlaySDKListener listener) {
        request(new RankLengthRequest(rankId, zoneId, length), listener);
    }

    public void getWholeRank(int rankId, int zoneId, int begin, int length, EPlaySDKListener listener) {
        request(new RankRangeRequest(rankId, zoneId, begin, length), listener);
    }

    public void setMyRankScore(int rankId, int zoneId, int score, EPlaySDKListener listener) {
        request(new RankScoreRequest(rankId, zoneId, score), listener);
    }

    public void saveData(String data, EPlaySDKListener listener) {
        request(new ReportInfoRequest(data), listener);
    }

    public void restoreData(EPlaySDKListener listener) {
        request(new ChannelStatusRequest(), listener);
    }

    /** Changes the own name, photo and sex (UserSex codes); the own profile follows once the server agrees. */
    public void setSelfInfo(final String name, final String photo, final int sex, final EPlaySDKListener listener) {
        // ProfileEdit's field names are used as they stand: nickname carries the name and
        // signature carries the photo.
        ProfileEdit edit = new ProfileEdit();
        edit.nickname = name;
        edit.signature = photo;
        edit.sex = new UserSex(sex);
        request(new UserInfoRequest(edit), new Answer(listener) {
            @Override
            public void OnMessageReceived(int type, ServerResponse response) {
                int ret = ((ResultCodeResponse) response).ret;
                if (ret != 0) {
                    // a refused change: its Ret is the game's error code (31 name taken, 32 name too long)
                    if (listener != null) {
                        listener.onResult(ret, ErrorMessages.getMessage(ret));
                    }
                    return;
                }
                SelfInfo self = PostPermission.getSelfInfo();
                if (self != null) {
                    // A null or empty name or photo keeps the cached value; the sex is always
                    // replaced.
                    if (name != null && !name.isEmpty()) {
                        self.name = name;
                    }
                    if (photo != null && !photo.isEmpty()) {
                        self.photo = photo;
                    }
                    self.sex = new UserSex(sex);
                    // The profile is refreshed before the event is posted, so subscribers read the
                    // new values.
                    PostPermission.refreshUserInfo();
                    EventBus.getDefault().post(new UserInfoEvent());
                }
                // super sends the reply's JSON with code 0; this also happens when there is no
                // cached profile to update.
                super.OnMessageReceived(type, response);
            }
        }, listener);
    }

    /**
     * The text comes back unchanged as the payload each time onShow fires.
     */
    public void setEplayShowListener(String text, EPlaySDKListener listener) {
        showText = text;
        showListener = listener;
    }

    public void setEplayDismissListener(String text, EPlaySDKListener listener) {
        dismissText = text;
        dismissListener = listener;
    }

    public void setEplayNotificationListener(String text, EPlaySDKListener listener) {
        notificationListener = listener;
    }

    /**
     * Calls the stored listener, if there is one, with code 0 and the text given when it was
     * registered.
     */
    void onShow() {
        if (showListener != null) {
            showListener.onResult(0, showText);
        }
    }

    void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onResult(0, dismissText);
        }
    }

    /** A push of the server (friend request, friend added, new notices). */
    void onNotification(ServerResponse response) {
        // Only the listener registered last hears the push, and it receives the push's JSON with
        // code 0.
        if (notificationListener != null) {
            notificationListener.onResult(0, response.getJson());
        }
    }
}
