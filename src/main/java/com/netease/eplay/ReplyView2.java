/*
 * Builds the reply composer for one thread: a text box capped at 200 characters, three image slots
 * plus an add button, and a send button. A draft saved for the same thread is restored on creation
 * and saved again on detach. Sending checks rate and content, then either sends the text directly
 * or uploads the images first, with UploadCallback2 calling send once the upload succeeds; a
 * successful server reply on event 14 is stored through Reply. The package-visible fields are
 * shared state that the separate click, dismiss and layout listeners read and change directly. In
 * landscape a layout listener is registered while attached so adjustForLayoutMode can resize the
 * form.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.ItemBatch;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.util.DeviceInfo;
import com.netease.eplay.util.DimenIds;
import com.netease.eplay.util.LayoutConfig;
import com.netease.eplay.util.LayoutIds;
import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;
import com.netease.eplay.util.StyleIds;
import com.netease.eplay.util.ViewIds;
import com.netease.eplay.view.AddImageBtn;

import java.util.ArrayList;

public class ReplyView2 extends BaseContentView implements View.OnClickListener {
    /**
     * Thread the reply goes to; also the key that a saved draft must match to be restored.
     */
    long threadId;
    int boardId;
    /**
     * Trimmed text captured at send time or restored from a draft; send builds the request from
     * it.
     */
    String content;
    EditText contentEdit;
    TextView remainCountView;
    private TextView imageCountView;
    private LinearLayout imageContainer;
    Button sendButton;
    /**
     * Exactly three slots, indexed 0..2 by the delete listeners and the dismiss listener.
     */
    AddImageBtn[] imageButtons;
    /**
     * Null unless the page was built in landscape.
     */
    private CompletionListener layoutListener;
    int maxLength = 0;
    /**
     * Raw list of Uri entries (slot code casts each element to Uri), replaced wholesale by the
     * dialog's selection on dismiss.
     */
    ArrayList imagePaths;
    ImageSelectDialog previewDialog;
    AddImageBtn addImageButton;
    /**
     * Number of filled slots, capped at 3 wherever it is set from imagePaths; showLoading reads
     * it.
     */
    int imageCount;
    /**
     * Built by send and completed in OnMessageReceived once the server returns an id.
     */
    ReplyContent pendingReply;
    /**
     * Created on the first send that has images and reused after that; cancelled on detach.
     */
    private ImageUploader uploader;
    /** The title bar's event and text: a reply here; the new-post and cross-game pages set their own. */
    int titleEvent = 23;
    int titleRes = StringResourceIds.etext_title_send_reply;

    public ReplyView2(Context context, ResultCallback resultCallback, long threadId, int boardId) {
        super(context);
        this.pageHost = resultCallback;
        this.threadId = threadId;
        this.boardId = boardId;
        initViews(context);
    }

    @SuppressLint("InflateParams")
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(LayoutIds.eplay_l_new_post_reply, this);
        remainCountView = (TextView) rootView.findViewById(ViewIds.textRemainCount);
        imageCountView = (TextView) rootView.findViewById(ViewIds.imageCountTextView);
        contentEdit = (EditText) rootView.findViewById(ViewIds.textContent);
        sendButton = (Button) rootView.findViewById(ViewIds.buttonSend);
        // The listeners and showLoading hard-code 3 as well, so this limit must change in all of
        // them together.
        final int uploadImagesMax = 3;
        imageButtons = new AddImageBtn[uploadImagesMax];
        imageContainer = (LinearLayout) rootView.findViewById(ViewIds.btnLayout);

        for (int i = 0; i < uploadImagesMax; ++i) {
            imageButtons[i] = new AddImageBtn(context, false);
            imageButtons[i].setVisibility(GONE);
            imageContainer.addView(imageButtons[i]);
        }
        // The add button goes after the three slots in the same container.
        this.addImageButton = new AddImageBtn(context, true);
        imageContainer.addView(addImageButton);
        layoutImageButtons(DeviceInfo.isLandscape(context));
        if (DeviceInfo.isLandscape(context)) {
            // Attach and detach register and remove this listener under the same landscape check.
            layoutListener = new LayoutChangeListener(this);
        }
        for (int i = 0; i < imageButtons.length; ++i) {
            imageButtons[i].setOnDelBtnClickListener(new ImageDeleteClickListener(this, i));
        }
        addImageButton.setOnImageClickListener(new ImageAddClickListener(this));
        sendButton.setOnClickListener(this);
        // The filter stops input at 200 characters, the same value as maxLength shown in
        // remainCountView below.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        contentEdit.addTextChangedListener(new ReplyTextWatcher(this));
        previewDialog = new ImageSelectDialog(getContext(), StyleIds.dialog_image_preview, uploadImagesMax);
        previewDialog.setOnDismissListener(new ImageDialogDismissListener(this));
        if (DeviceInfo.isLandscape(getContext())) {
            previewDialog.setColumns(5);
        }
        maxLength = 200;
        remainCountView.setText(String.valueOf(maxLength));

        ItemBatch itemBatch = Reply.takePendingContent();

        // A draft is reused only when its version equals this threadId; takePendingContent is
        // called either way.
        if (itemBatch != null && itemBatch.version == threadId) {
            content = itemBatch.token;

            if (content != null && content.length() != 0) {
                contentEdit.setText(content);
                // Puts the cursor after the restored text.
                contentEdit.setSelection(content.length());
            }

            imagePaths = itemBatch.items;
            // Capped at 3 so a longer draft list cannot index past imageButtons; e.g. 4 paths fill
            // 3 slots.
            imageCount = imagePaths.size() > uploadImagesMax ? uploadImagesMax : imagePaths.size();

            for (int i = 0; i < imageCount; ++i) {
                imageButtons[i].setmImage(((Uri) imagePaths.get(i)).toString());
            }
            if (imageCount == uploadImagesMax) {
                addImageButton.setVisibility(GONE);
            }
        } else {
            // No draft: the text is empty and the list is new, so imageCount keeps its default 0.
            this.content = null;
            imagePaths = new ArrayList();
        }
        showLoading();
        int buttonTextRes = StringResourceIds.etext_send_reply_send;
        sendButton.setText(buttonTextRes);
    }

    private void layoutImageButtons(boolean landscape) {
        if (landscape) {
            // Landscape: the body height minus every fixed padding, margin and reserved height of
            // the form is split, 43% to the text box and the rest as the button height; e.g. 500
            // px gives 215 for text and 285 for buttons.
            int btnHeight = LayoutConfig.getBodySize().getHeight()
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_layout_paddingTop)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_layout_paddingBottom)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_btn_marginTop)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_btn_height)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_divider_marginTop)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_divider_height)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_bottom_layout_marginTop)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_image_count_text_marginTop)
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_image_count_text_reservedHeight);

            int contentHeight = Math.round(btnHeight * 0.43f);
            btnHeight -= contentHeight;
            contentEdit.getLayoutParams().height = contentHeight;
            int rightMargin = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_add_image_marginRight);
            final int uploadImagesMax = 3;

            for (int i = 0; i < uploadImagesMax; ++i) {
                // Each slot and the add button get the same height bound, with width passed as -1.
                imageButtons[i].setLimit(-1, btnHeight, rightMargin);
            }
            addImageButton.setLimit(-1, btnHeight, rightMargin);
        } else {
            int width = LayoutConfig.getPopupSize().getWidth();
            final int uploadImagesMax = 3;
            int leftPadding = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_bottom_layout_paddingLeft);
            int rightPadding = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_bottom_layout_paddingRight);
            int rightMargin = ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_add_image_marginRight);
            // Portrait: the popup width less both paddings and two gaps is split three ways; e.g.
            // 720 - 20 - 20 - 2 x 10 = 660, so 220 px per slot.
            int itemWidth = (width - leftPadding - rightPadding - rightMargin * 2) / uploadImagesMax;

            for (int i = 0; i < uploadImagesMax; ++i){
                // The last slot takes no right margin, matching the two gaps subtracted above; the
                // add button is not limited here.
                if (i == uploadImagesMax - 1) {
                    imageButtons[i].setLimit(itemWidth, -1, 0);
                } else {
                    imageButtons[i].setLimit(itemWidth, -1, rightMargin);
                }
            }
        }
    }

    // The original sizes and margins are kept in the views' tags so they can be restored later.
    void adjustForLayoutMode(boolean isLandscape, int bodyHeight) {
        if (isLandscape) {
            int screenHeight = LayoutConfig.getScreenSize().getHeight();
            // Room below the body is the screen height minus half the space the popup leaves, the
            // title, the body and the top padding; e.g. 1080 - (1080 - 900)/2 - 100 - 300 - 20 =
            // 570.
            int availableHeight = screenHeight
                    - (screenHeight - LayoutConfig.getPopupSize().getHeight()) / 2
                    - LayoutConfig.getTitleSize().getHeight()
                    - bodyHeight
                    - ResourceUtils.getDimensionPixelSize(DimenIds.edimen_new_post_reply_layout_paddingTop);
            // Half goes to the text box and the rest, less 4 px, becomes each image's side, so 570
            // gives 285 and 281.
            int contentHeight = availableHeight / 2;
            int imageLength = availableHeight - contentHeight - 4;
            contentEdit.setTag(contentEdit.getLayoutParams().height);
            contentEdit.getLayoutParams().height = contentHeight;

            for (int i = 0; i < 3; ++i){
                imageButtons[i].resize(imageLength, imageLength);
            }
            addImageButton.resize(imageLength, imageLength);

            RelativeLayout.LayoutParams imageContainerParam = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            imageContainer.setTag(imageContainerParam.topMargin);
            imageContainerParam.topMargin = 2;
            // Places the image row directly under the text box while in landscape.
            imageContainerParam.addRule(RelativeLayout.BELOW, contentEdit.getId());
            RelativeLayout.LayoutParams sendParam = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            sendButton.setTag(sendParam.topMargin);
            sendParam.topMargin = imageLength - sendButton.getHeight();
        } else {
            Object oldHeightObj = contentEdit.getTag();

            // Restores only if a landscape pass stored a value; otherwise the height is left
            // alone.
            if (oldHeightObj instanceof Integer) {
                contentEdit.getLayoutParams().height = (Integer) oldHeightObj;
            }

            for (int i = 0; i < 3; ++i){
                imageButtons[i].restore();
            }
            addImageButton.restore();
            RelativeLayout.LayoutParams imageContainerParam = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            Object oldMarginObj = imageContainer.getTag();

            if (oldMarginObj instanceof Integer) {
                imageContainerParam.topMargin = (Integer) oldMarginObj;
            }
            // Puts the image row back under view1, replacing the landscape BELOW rule.
            imageContainerParam.addRule(RelativeLayout.BELOW, ViewIds.view1);
            RelativeLayout.LayoutParams sendParam = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            Object oldSendMargin = sendButton.getTag();
            if (oldSendMargin instanceof Integer) {
                sendParam.topMargin = (Integer) oldSendMargin;
            }
        }
    }

    private String getViewContent() {
        // Trimmed, so whitespace-only text counts as empty.
        return contentEdit.getText().toString().trim();
    }

    @Override
    public void OnMessageReceived(int eventId, ServerResponse response) {
        super.OnMessageReceived(eventId, response);
        switch (eventId) {
            // On ret 0 the reply gets a fresh post time and the server id, is stored through
            // Reply, a success toast shows and reloadDelayed runs; other ret values do nothing
            // here beyond the superclass handling.
            case 14:
                IdResponse2 idResponse = (IdResponse2) response;
                if (idResponse.ret == 0) {
                    pendingReply.refreshPostTime();
                    pendingReply.id = idResponse.id;
                    Reply.setReplyContent(pendingReply);
                    int toastTextRes = StringResourceIds.etoast_send_reply_success;
                    showToastRes(toastTextRes);
                    reloadDelayed();
                }
                break;
        }
    }

    final void showLoading() {
        String infoString;
        // Picks the count text: 0 and 3 format in the limit, and 1 or 2 show used and remaining (1
        // gives 1 used and 2 remaining); negatives and values above 3 get their own fixed strings.
        if (imageCount < 0) {
            infoString = getResString(StringResourceIds.etext_send_post_or_reply_image_select_count_error);
        } else if (imageCount == 0) {
            infoString = String.format(getResString(StringResourceIds.etext_send_post_or_reply_image_select_none), 3);
        } else if (imageCount == 3) {
            infoString = String.format(getResString(StringResourceIds.etext_send_post_or_reply_image_select_all), 3);
        } else if (imageCount > 0 && imageCount < 3) {
            int availableCount = 3 - imageCount;
            infoString = String.format(getResString(StringResourceIds.etext_send_post_or_reply_image_select_partial),
                    imageCount, availableCount);
        } else {
            infoString = getResString(StringResourceIds.etext_send_post_or_reply_image_select_exceeding);
        }
        imageCountView.setText(infoString);
    }

    @Override
    protected void onAttachedToWindow() {
        if (DeviceInfo.isLandscape(getContext())) {
            ConfigManager.getInstance().addLayoutListener(layoutListener);
        }
        String title = ResourceUtils.getString(titleRes);
        pageHost.onError(titleEvent, title);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.buttonSend) {
            if (sendsTooFast()) {
                int toastTextRes = StringResourceIds.etoast_send_reply_send_too_fast;
                showToastRes(toastTextRes);
            } else {
                content = getViewContent();
                // Text rules apply only when there are no images: empty text or text under 4
                // characters after trimming is refused, e.g. "ab " trims to 2. With images, even
                // empty text is sent.
                if (imagePaths.size() == 0) {
                    if (content == null || content.length() == 0) {
                        int toastTextRes = StringResourceIds.etoast_send_reply_no_content;
                        showToastRes(toastTextRes);
                        return;
                    } else if (content.length() < 4) {
                        int toastTextRes = StringResourceIds.etoast_send_post_or_reply_insufficient_content;
                        showToastRes(toastTextRes);
                        return;
                    }
                }
                // The keyboard is hidden and the sending state shown before either path starts.
                hideSoftInput();
                showSending();
                if (imagePaths.size() == 0) {
                    send(null);
                } else {
                    if (uploader == null) {
                        // UploadCallback2 calls send with the uploaded URIs on success, so the
                        // request carries those instead of the local paths.
                        uploader = new ImageUploader(getContext(), new UploadCallback2(this));
                    }
                    uploader.upload(imagePaths);
                }
            }
        }
    }

    /** A reply within 10 s of the last one is refused. */
    boolean sendsTooFast() {
        return !Reply.isReplyExpired();
    }

    /** Sends the text with the uploaded pictures (null when there are none). */
    void send(ArrayList pictures) {
        // pendingReply is kept so OnMessageReceived can complete and store it once the server
        // returns an id.
        pendingReply = new ReplyContent(content, pictures, threadId);
        pendingReply.setAuthor(PostPermission.getSelfInfo());
        PictureMessage sendPictureMessage = new PictureMessage(threadId, boardId, content, pictures);
        sendRequest(sendPictureMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (DeviceInfo.isLandscape(getContext())) {
            // Must mirror the registration in onAttachedToWindow.
            ConfigManager.getInstance().removeLayoutListener(layoutListener);
        }
        if (uploader != null) {
            // An unfinished upload is cancelled when the page leaves.
            uploader.cancelTask();
        }
        // The draft (thread id, image paths, trimmed text) is saved unless Reply already holds
        // reply content; initViews restores it for the same thread.
        if (!Reply.hasReplyContent()) {
            Reply.setPendingContent(new ItemBatch(threadId, imagePaths, getViewContent()));
        }
        super.onDetachedFromWindow();
    }
}
