/*
 * Holds the logged-in user's state in static fields behind one shared instance; only the ban ends
 * and the id live on that instance. onLogin must come first: it stores the profile, copies it into
 * userInfo and clears friends, requests and the notice count, while onLogout clears only the
 * profile and the id. Friend requests received, requests sent and friends are kept apart and
 * matched by uid, and accepting a request moves it into friends. Changes to the notice count are
 * announced on the default EventBus.
 */
package com.netease.eplay;

import com.netease.eplay.content.Friend;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The logged-in user's state: own profile, ban, friends, friend requests sent and received, notice count.
 * banEndTime and blockUntil are the end of a ban in epoch seconds (the login reply's BlockTime): 0 is none, -1
 * forever. id is the own user id.
 */
public class PostPermission {
    private static final PostPermission instance = new PostPermission();

    /**
     * banEndTime backs isForbidden and blockUntil backs isPostingForbidden; onLogin sets both
     * together.
     */
    public long banEndTime;
    public long blockUntil;
    public int id;

    private static SelfInfo selfInfo;
    private static UserInfo userInfo;
    /**
     * Null after login until setFriends or onFriendAdded gives it a list.
     */
    private static ArrayList friends;
    private static final ArrayList friendRequests = new ArrayList();
    private static final HashSet<Integer> sentRequests = new HashSet<Integer>();
    private static int noticeCount;

    public static PostPermission getInstance() {
        return instance;
    }

    public static PostPermission getCurrentUser() {
        return instance;
    }

    /** The login reply: the own profile and ban; friends and requests of an earlier user are dropped. */
    static synchronized void onLogin(SelfInfo info) {
        selfInfo = info;
        instance.id = info.uid;
        // Both ban ends are taken from the same registerTime field.
        instance.banEndTime = info.registerTime;
        instance.blockUntil = info.registerTime;
        // Needs selfInfo to be set just above, because refreshUserInfo reads its fields without a
        // null check.
        refreshUserInfo();
        friends = null;
        friendRequests.clear();
        sentRequests.clear();
        noticeCount = 0;
    }

    /** The own profile changed. */
    static synchronized void refreshUserInfo() {
        // Builds a fresh UserInfo rather than changing the old one, so anyone holding the previous
        // object keeps its values.
        SelfInfo info = selfInfo;
        UserInfo user = new UserInfo();
        user.uid = info.uid;
        user.name = info.name;
        user.photo = info.photo;
        user.sex = info.sex;
        user.expVal = info.expVal;
        user.communityRank = info.communityRank;
        user.talkCount = info.talkCount;
        user.likeCount = info.likeCount;
        userInfo = user;
    }

    static synchronized void onLogout() {
        selfInfo = null;
        userInfo = null;
        // Friends, requests and the notice count stay until the next onLogin clears them.
        instance.id = 0;
    }

    public static SelfInfo getSelfInfo() {
        return selfInfo;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static ArrayList getFriends() {
        return friends;
    }

    public static void setFriends(ArrayList list) {
        friends = list;
    }

    public static ArrayList getFriendRequests() {
        return friendRequests;
    }

    public static int getNoticeCount() {
        return noticeCount;
    }

    public static boolean hasFriendNotice() {
        return !friendRequests.isEmpty();
    }

    public static boolean hasNotice() {
        return noticeCount > 0;
    }

    public static boolean isFriend(UserInfo user) {
        return user != null && isFriend(user.uid);
    }

    public static boolean isFriend(int uid) {
        return indexOf(friends, uid) >= 0;
    }

    public static boolean hasSentInvite(UserInfo user) {
        return user != null && isRequestSent(user.uid);
    }

    public static boolean hasReceivedInvite(UserInfo user) {
        return user != null && indexOf(friendRequests, user.uid) >= 0;
    }

    public static boolean isRequestSent(int uid) {
        return sentRequests.contains(uid);
    }

    public static boolean isCurrentUser(int uid) {
        return selfInfo != null && selfInfo.uid == uid;
    }

    public static boolean isSelf(int uid) {
        return isCurrentUser(uid);
    }

    /** A search text names the user itself when it is the own name or id. */
    public static boolean isSelf(String text) {
        // text must not be null; an id match compares the decimal form, for example "1024" for uid
        // 1024.
        return selfInfo != null && (text.equals(selfInfo.name) || text.equals(String.valueOf(selfInfo.uid)));
    }

    public static boolean isForbidden() {
        long end = instance.banEndTime;
        // Compares seconds with seconds and includes the end: an end of 1000 forbids up to and
        // including second 1000, and 0 never forbids because the current time is already past it.
        return end == -1 || System.currentTimeMillis() / 1000 <= end;
    }

    public static boolean isPostingForbidden() {
        long end = instance.blockUntil;
        return end == -1 || System.currentTimeMillis() / 1000 <= end;
    }

    public static void onUserInfoLoaded(UserInfo user) {
        // Profiles of other users are ignored.
        if (user != null && isCurrentUser(user.uid)) {
            userInfo = user;
        }
    }

    /** Another user's request arrived (push 22). */
    static void onFriendRequestReceived(Friend friend) {
        // A second request from the same uid is dropped.
        if (friend != null && indexOf(friendRequests, friend.uid) < 0) {
            friendRequests.add(friend);
        }
    }

    /** The own request was accepted (push 24): the user is a friend now. */
    static void onFriendAdded(Friend friend) {
        if (friend == null) {
            return;
        }
        // The uid leaves the sent set before the friend is added, so isRequestSent and isFriend
        // are not both true for that user.
        sentRequests.remove(friend.uid);
        if (friends == null) {
            friends = new ArrayList();
        }
        if (indexOf(friends, friend.uid) < 0) {
            friends.add(friend);
        }
    }

    public static void onFriendAccepted(int uid) {
        acceptFriendRequest(uid);
    }

    /** Accepting failed because the request is gone. */
    public static void onFriendAcceptFailed(int uid) {
        removeFriendRequest(uid);
    }

    public static void onFriendRequestSent(int uid) {
        addSentRequest(uid);
    }

    public static void acceptFriendRequest(int uid) {
        // Does nothing when no request from uid is held; otherwise the removed Friend goes through
        // onFriendAdded.
        int index = indexOf(friendRequests, uid);
        if (index >= 0) {
            onFriendAdded((Friend) friendRequests.remove(index));
        }
    }

    public static void addSentRequest(int uid) {
        sentRequests.add(uid);
    }

    public static void removeFriendRequest(int uid) {
        int index = indexOf(friendRequests, uid);
        if (index >= 0) {
            friendRequests.remove(index);
        }
    }

    public static void updateNewsCount(int count) {
        // Set before posting, so subscribers that read getNoticeCount see the new value; the event
        // itself carries no count.
        noticeCount = count;
        EventBus.getDefault().post(new NoticeCountEvent());
    }

    /** A request to this user has been sent from the recommendations. */
    public static void updateUidStatus(int uid) {
        addSentRequest(uid);
    }

    private static int indexOf(ArrayList list, int uid) {
        // A null list counts as not found; every element must be a Friend, or the cast fails.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (((Friend) list.get(i)).uid == uid) {
                return i;
            }
        }
        return -1;
    }
}
