package com.netease.eplay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.eplay.content.ImageInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.ShareInfo;
import com.netease.eplay.content.SimpleTag;
import com.netease.eplay.util.Size;
import com.netease.eplay.util.StringResourceIds;

import java.util.ArrayList;

/**
 * A new post on the local board: its type (the board's types, asked for with request 47 when none are given) and
 * its text, sent with request 12, starting from what the game shares (its link as text, its picture). The sent
 * post waits in PostContentHolder for the board to show it.
 */
public class ArrayPage extends BaseContentView implements View.OnClickListener {
    final RadioGroup typeGroup;
    final EditText contentEdit;
    private ArrayList types;
    int titleEvent = 22;
    private String sentText;
    final ArrayList pictures = new ArrayList();

    public ArrayPage(Context context, ResultCallback host, ArrayList types) {
        super(context);
        pageHost = host;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        typeGroup = new RadioGroup(context);
        typeGroup.setOrientation(RadioGroup.HORIZONTAL);
        contentEdit = new EditText(context);
        contentEdit.setHint(getResString(StringResourceIds.etext_send_post_or_reply_hint));
        contentEdit.setMinLines(4);
        Button send = new Button(context);
        send.setText(getResString(StringResourceIds.etext_send_post_send));
        send.setOnClickListener(this);
        layout.addView(typeGroup);
        layout.addView(contentEdit);
        layout.addView(send);
        addView(layout);
        ShareInfo share = ConfigManager.getInstance().takeShareInfo();
        if (share != null) {
            contentEdit.setText(share.url != null ? share.url : "");
            if (share.imageUrl != null) {
                pictures.add(new ImageInfo(share.imageUrl, new Size()));
            }
        }
        if (types != null) {
            setTypes(types);
        } else {
            sendRequest(new EmptyRequestD());
        }
    }

    void setTypes(ArrayList types) {
        this.types = types;
        typeGroup.removeAllViews();
        for (int i = 0; i < types.size(); i++) {
            SimpleTag tag = (SimpleTag) types.get(i);
            RadioButton button = new RadioButton(getContext());
            button.setText(tag.name);
            button.setId(View.generateViewId());
            button.setTag(tag);
            typeGroup.addView(button);
            if (i == 0) {
                typeGroup.check(button.getId());
            }
        }
    }

    SimpleTag selectedType() {
        View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
        return checked == null ? null : (SimpleTag) checked.getTag();
    }

    @Override
    public void onClick(View view) {
        SimpleTag type = selectedType();
        String text = contentEdit.getText().toString().trim();
        if (type == null) {
            showToastRes(StringResourceIds.etoast_send_post_null_type);
        } else if (text.length() == 0) {
            showToastRes(StringResourceIds.etoast_send_post_no_content);
        } else if (PostPermission.isPostingForbidden()) {
            showToastRes(StringResourceIds.etoast_send_post_or_reply_forbid);
        } else {
            hideSoftInput();
            showSending();
            sendPost(type, text);
        }
    }

    /** Sends the checked post; the cross-game form sends its own request. */
    void sendPost(SimpleTag type, String text) {
        sentText = text;
        sendRequest(new PictureMessageRequest(type.id, text, pictures));
    }

    @Override
    public void OnMessageReceived(int type, ServerResponse response) {
        super.OnMessageReceived(type, response);
        if (type == 47) {
            ArrayList list = ((ThemeTypeListResponse) response).themeTypes;
            if (list != null) {
                setTypes(list);
            }
        } else if (type == 12) {
            ThemeResponse result = (ThemeResponse) response;
            if (result.ret != 0) {
                showToastRes(StringResourceIds.etoast_send_post_failed);
                return;
            }
            PostContent post = new PostContent();
            post.id = result.themeId;
            post.text = sentText;
            post.pics = new ArrayList<ImageInfo>(pictures);
            post.type = selectedType().id;
            post.time = System.currentTimeMillis() / 1000;
            post.replyTime = post.time;
            SelfInfo self = PostPermission.getSelfInfo();
            if (self != null) {
                post.authorId = self.uid;
                post.title = self.name;
                post.photo = self.photo;
            }
            PostContentHolder.setPendingPost(post);
            showToastRes(StringResourceIds.etoast_send_post_success);
            PageRouter.popPage();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        pageHost.onError(titleEvent, getResString(StringResourceIds.etext_title_send_post));
        super.onAttachedToWindow();
    }
}
