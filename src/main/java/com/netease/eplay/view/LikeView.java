/*
 * Shows a like count with a before or after icon and sends a like request when tapped, listening
 * for the reply itself. setLikeCount binds the view to a content id and count, and enableLike sets
 * the lock and the board. onClick picks the request kind from the board and Content.isPlainId. A
 * success counts only while the view still shows the id that was sent, and it raises the count,
 * switches the icon and calls the optional callback.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.eplay.BaseRequest2;
import com.netease.eplay.ErrorCode;
import com.netease.eplay.ErrorCode2;
import com.netease.eplay.ErrorDescriptionManager;
import com.netease.eplay.IdAltRequest;
import com.netease.eplay.IdRequest;
import com.netease.eplay.MessageListener;
import com.netease.eplay.PostIdPageRequest;
import com.netease.eplay.PostIdRequest;
import com.netease.eplay.RequestManager;
import com.netease.eplay.ServerResponse;
import com.netease.eplay.content.Content;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.DrawableIds;
import com.netease.eplay.util.ResourceUtils;

/**
 * The like count of a post or reply; a tap likes it once (local board: post 16, reply 17; cross-game board: post
 * 509, reply 505). A locked post takes no like. A refused like shows the server's error text.
 */
public class LikeView extends TextView implements View.OnClickListener, MessageListener {
    Context context;
    /**
     * -1 means no content is bound, and taps do nothing until setLikeCount gives an id of 0 or
     * more.
     */
    private long contentId = -1L;
    private int likeCount;
    private boolean locked;
    private boolean global;
    private boolean liked;
    /**
     * Id of the content whose like request was sent last.
     */
    private long pendingId = -1L;
    private DismissCallback onLikeSuccess;

    public LikeView(Context context) {
        super(context);
        init(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
    }

    public void setLikeCount(long id, int count) {
        // A new id clears the liked mark, so a view reused for another row starts unliked;
        // rebinding the same id keeps the mark.
        if (id != contentId) {
            liked = false;
        }
        contentId = id;
        likeCount = count;
        update();
    }

    public void enableLike(boolean locked, boolean global) {
        this.locked = locked;
        this.global = global;
        setEnabled(!locked);
    }

    public void setOnLikeSuccessListener(DismissCallback listener) {
        onLikeSuccess = listener;
    }

    private void update() {
        // A negative count shows as 0.
        setText(String.valueOf(Math.max(0, likeCount)));
        Drawable icon = ResourceUtils.getDrawable(liked ? DrawableIds.eplay_like_after : DrawableIds.eplay_like_before);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            setCompoundDrawables(icon, null, null, null);
            setCompoundDrawablePadding(ResourceUtils.getDimensionPixelSize(DimenIds.post_list_widget_drawable_padding));
        }
    }

    @Override
    public void onClick(View view) {
        // A locked, already liked or unbound view sends nothing.
        if (locked || liked || contentId < 0) {
            return;
        }
        BaseRequest2 request;
        if (global) {
            request = Content.isPlainId(contentId) ? new PostIdRequest(contentId) : new PostIdPageRequest(contentId);
        } else {
            request = Content.isPlainId(contentId) ? new IdRequest(contentId) : new IdAltRequest(contentId);
        }
        pendingId = contentId;
        RequestManager.getInstance().send(request, this);
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        // Drops the reply when the view has been rebound since the tap. For example, a tap on id 5
        // followed by the row being reused for id 9 changes no count.
        if (pendingId != contentId) {
            return;
        }
        liked = true;
        likeCount++;
        update();
        if (onLikeSuccess != null) {
            onLikeSuccess.onDismiss();
        }
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest2 request, ErrorCode error) {
        // The server's error code is turned into text through ErrorDescriptionManager, which
        // reports to a LikeResultListener bound to this view.
        ErrorDescriptionManager.getInstance().requestDescription(error.getCode(), new LikeResultListener(this));
    }

    @Override
    public void OnMessageSendFailed(BaseRequest2 request, ErrorCode2 error) {
        // A send failure skips the description lookup and goes straight to the listener's failure
        // path with the send error's code.
        new LikeResultListener(this).onDescriptionFailed(error.getCode());
    }
}
