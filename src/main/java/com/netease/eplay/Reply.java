/*
 * Keeps one reply and one pending batch in static fields; each take method returns the stored
 * value and clears it, so a second take yields null.
 */
package com.netease.eplay;

import com.netease.eplay.content.ItemBatch;
import com.netease.eplay.content.ReplyContent;

// 暂存待处理的回复内容, 回复内容在 10 秒后视为过期
public class Reply {
    private static ItemBatch pendingContent;
    private static ReplyContent replyContent;
    private static long replyTime;

    public static void setReplyContent(ReplyContent rc) {
        replyTime = System.currentTimeMillis();
        replyContent = rc;
    }

    public static void setPendingContent(ItemBatch pc) {
        pendingContent = pc;
    }

    public static boolean isReplyExpired() {
        long now = System.currentTimeMillis();
        // The check is strictly greater than 10000 ms: set at t=5000, a check at 15000 is still
        // fresh and one at 15001 is expired. Before any reply is set, replyTime is 0, so this
        // reports expired.
        return now - replyTime > 1000 * 10;
    }

    public static boolean hasReplyContent() {
        return replyContent != null;
    }

    public static ReplyContent takeReplyContent() {
        ReplyContent temp = replyContent;
        replyContent = null;
        return temp;
    }

    public static ItemBatch takePendingContent() {
        ItemBatch temp = null;
        if (pendingContent != null) {
            temp = pendingContent;
            pendingContent = null;
        }

        return temp;
    }
}
