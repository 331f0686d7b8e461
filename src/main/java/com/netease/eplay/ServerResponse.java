/*
 * Base type for parsed server replies, together with the factory that picks the subclass. create
 * maps a numeric message type to a subclass whose constructor parses the JSON text, then stamps
 * the request id and the raw JSON onto the result. A subclass reports its type through getType.
 * The error accessors default to no error, so only an overriding class such as ErrorResponse
 * reports one. Constructors such as ResultCodeResponse's catch JSONException and log it, so a
 * known type with bad JSON still yields an object whose fields keep their defaults.
 */
package com.netease.eplay;

public abstract class ServerResponse {

    /**
     * Set by create after construction, so a subclass constructor cannot read it.
     */
    private int requestId;
    /**
     * Holds the unparsed reply text; create sets it after construction and getJson returns it.
     */
    private String json;

    /**
     * A subclass returns the code that create builds it under; for example, ThemeListResponse
     * returns 41 for case 41.
     */
    public abstract int getType();

    /**
     * For example, type 41 with a theme-list body yields a ThemeListResponse carrying the
     * requestId passed in. Gaps in the numbering, such as 25 to 28, and any value not listed fall
     * through the switch and produce null.
     */
    public static ServerResponse create(int type, int requestId, String json) {
        ServerResponse result = null;
        switch (type) {
        case 10:
            result = new UserInfoResponse2(json);
            break;
        case 11:
            result = new ResultCodeResponse(json);
            break;
        case 12:
            result = new ThemeResponse(json);
            break;
        case 13:
            result = new PostPageMessage(json);
            break;
        case 14:
            result = new IdResponse2(json);
            break;
        case 15:
            result = new ThemeDetailResponse(json);
            break;
        case 16:
            result = new StatusIdResponse(json);
            break;
        case 17:
            result = new StatusResponse(json);
            break;
        case 18:
            result = new UserInfoResponse(json);
            break;
        case 19:
            result = new TalkListResponse(json);
            break;
        case 20:
            result = new UserLikeListResponse(json);
            break;
        case 21:
            result = new ToUidStatusResponse(json);
            break;
        case 22:
            result = new FriendInviteNotice(json);
            break;
        case 23:
            result = new ToUidResponse(json);
            break;
        case 24:
            result = new FriendOnlineNotice(json);
            break;
        case 29:
            result = new RecommendFriendResponse(json);
            break;
        case 30:
            result = new FriendListResponse(json);
            break;
        case 31:
            result = new FriendDetailResponse(json);
            break;
        case 33:
            result = new PostListMessage(json);
            break;
        case 34:
            result = new BtqThemeCountResponse(json);
            break;
        case 40:
            result = new ThemeCountResponse(json);
            break;
        case 41:
            result = new ThemeListResponse(json);
            break;
        case 42:
            result = new IdResponse(json);
            break;
        case 43:
            result = new TopicIdResponse(json);
            break;
        case 45:
            result = new RankListResponse(json);
            break;
        case 47:
            result = new ThemeTypeListResponse(json);
            break;
        case 48:
            result = new WebUrlSwitchResponse(json);
            break;
        case 71:
            result = new CrossPromotionResponse(json);
            break;
        case 93:
            result = new RankPageResponse(json);
            break;
        case 94:
            result = new ZoneRankResponse(json);
            break;
        case 95:
            result = new RankScoreResponse(json);
            break;
        case 97:
            result = new SettingsResponse(json);
            break;
        case 98:
            result = new ChannelStatusResponse(json);
            break;
        case 99:
            result = new ReplyDynamicListResponse(json);
            break;
        case 100:
            result = new TypeResponse(json);
            break;
        case 101:
            result = new DynamicInfoCountResponse(json);
            break;
        case 501:
            result = new ThemeInviteResponse(json);
            break;
        case 502:
            result = new GameInviteResponse(json);
            break;
        case 503:
            result = new PostListResponse(json);
            break;
        case 504:
            result = new PostDetailResult(json);
            break;
        case 505:
            result = new StatusResult(json);
            break;
        case 506:
            result = new ThemeTypesResult(json);
            break;
        case 508:
            result = new ThemeCountResult(json);
            break;
        case 509:
            result = new PostResult(json);
            break;
        case 519:
            result = new UserInfoResult(json);
            break;
        case 999:
            result = new ErrorResponse(json);
            break;
        case 1000:
            result = new SessionKeyResponse(json);
            break;
        }
        // Both fields are written here rather than in the constructors, so they are set only on
        // objects made through create.
        if (result != null) {
            result.requestId = requestId;
            result.json = json;
            return result;
        } else {
            return null;
        }
    }

    public String getJson() {
        return json;
    }

    /**
     * A subclass overrides this to flag a failed request; ErrorResponse does so when its error id
     * is non-zero.
     */
    public boolean hasError() {
        return false;
    }

    /**
     * Returns 0 unless a subclass such as ErrorResponse overrides it with a parsed value.
     */
    public int getMsgId() {
        return 0;
    }

    public int getErrorId() {
        return 0;
    }

}
