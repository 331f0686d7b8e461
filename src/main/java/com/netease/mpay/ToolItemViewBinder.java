/*
 * Binds one cell of the user-centre tool grid. Items are laid out in rows of four, and placeholder
 * cells pad the grid. A cell's divider lines depend on its position. Real tools get an icon,
 * title, status, badge and click handler, all depending on whether the tool is GREY. The
 * constructor's position is compared against each cell's position to find the last row.
 */
package com.netease.mpay;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.data.model.MessageStatus;
import com.netease.mpay.data.model.ToolEntry;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.R;

class ToolItemViewBinder implements ListWidgets.GenericListAdapter.ItemViewBinder<ListHeightHelper.ToolItem> {

    final ListHeightHelper owner;
    /**
     * Compared in updateDividers with position + 4, so it acts as the item count that marks the
     * last row.
     */
    final int position;

    ToolItemViewBinder(ListHeightHelper owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * Maps a built-in tool id to a local drawable and is used only when the tool has no valid icon
     * URL. Some ids have separate enabled and disabled art. guest_bind depends on whether channel
     * login is needed, and any unknown id gets the default icon.
     */
    private int getIconResId(String id, boolean enabled) {
        if ("forum".equals(id)) {
            return enabled ? R.drawable.netease_mpay__login_tool_icon_forum
                    : R.drawable.netease_mpay__login_tool_icon_forum_disable;
        } else if ("deposit".equals(id)) {
            return enabled ? R.drawable.netease_mpay__login_tool_icon_prepay
                    : R.drawable.netease_mpay__login_tool_icon_prepay_disable;
        } else if ("guest_bind".equals(id)) {
            if (ScreenNetworkUtils.needsChannelLogin(owner.loginConfig)) {
                return R.drawable.netease_mpay__login_center_bind_extra;
            } else {
                return R.drawable.netease_mpay__login_center_bind;
            }
        } else if ("related_urs".equals(id)) {
            return R.drawable.netease_mpay__login_tool_icon_manage_reltead_urs;
        } else if ("related_mobile".equals(id)) {
            return R.drawable.netease_mpay__login_tool_icon_manage_reltead_mobile;
        } else if ("mobile_manager".equals(id)) {
            return R.drawable.netease_mpay__login_tool_icon_manage;
        } else if ("mail".equals(id)) {
            return enabled ? R.drawable.netease_mpay__login_center_message_enabled : R.drawable.netease_mpay__login_center_message_disabled;
        } else if ("feedback".equals(id)) {
            return enabled ? R.drawable.netease_mpay__login_tool_icon_feedback
                    : R.drawable.netease_mpay__login_tool_icon_feedback_disable;
        } else if ("gamecenter".equals(id)) {
            return enabled ? R.drawable.netease_mpay__login_center_game_enabled : R.drawable.netease_mpay__login_center_game_disabled;
        } else if ("forget_passwd".equals(id)) {
            return R.drawable.netease_mpay__login_tool_icon_password;
        } else if ("logout".equals(id)) {
            return R.drawable.netease_mpay__login_tool_icon_exit;
        } else {
            return R.drawable.netease_mpay__login_tool_icon_default;
        }
    }

    // a recycled view still shows its previous item; hide that content first
    private void markOccupied(View view) {
        // A view seen for the first time has no tag, so nothing is hidden. A view tagged earlier
        // has its logo and title made INVISIBLE and its badge, wait text, hint and status made
        // GONE.
        try {
            String tag = (String) view.getTag();
            if (!TextUtils.isEmpty(tag) && tag.equals("occupied")) {
                setChildVisibility(view, R.id.netease_mpay__login_tool_logo, View.INVISIBLE);
                setChildVisibility(view, R.id.netease_mpay__login_tool_title, View.INVISIBLE);
                setChildVisibility(view, R.id.netease_mpay__login_tool_new, View.GONE);
                setChildVisibility(view, R.id.netease_mpay__login_center_wait, View.GONE);
                setChildVisibility(view, R.id.netease_mpay__login_center_hint, View.GONE);
                setChildVisibility(view, R.id.netease_mpay__login_tool_status, View.GONE);
            }
        } catch (Exception e) {
            // A non-String tag makes the cast throw. The error is logged and the tag is still
            // overwritten below.
            Logger.logException(e);
        }
        view.setTag("occupied");
    }

    private void setChildVisibility(View view, int id, int visibility) {
        View child = view.findViewById(id);
        if (child != null) {
            child.setVisibility(visibility);
        }
    }

    private void updateDividers(View view, ListHeightHelper.ToolItem data, int position) {
        // Top line: only placeholders in the first row, positions 0 to 3.
        boolean showTopline = data.isPlaceholder() && position < 4;
        View topline = view.findViewById(R.id.netease_mpay__login_center_list_item_topline);
        if (topline != null) {
            topline.setVisibility(showTopline ? View.VISIBLE : View.INVISIBLE);
        }

        // Left line: placeholders that do not start a row.
        boolean showLeftline = data.isPlaceholder() && !data.isFirstInRow();
        View leftline = view.findViewById(R.id.netease_mpay__login_center_list_item_leftline);
        if (leftline != null) {
            leftline.setVisibility(showLeftline ? View.VISIBLE : View.INVISIBLE);
        }

        // Bottom line: real items in the last four positions. With this.position = 10, positions 6
        // to 9 qualify, since 6 + 4 >= 10, while 5 does not.
        boolean showBottomline = !data.isPlaceholder()
                && (position + 4 >= this.position);
        View bottomline = view.findViewById(R.id.netease_mpay__login_center_list_item_bottomline);
        if (bottomline != null) {
            bottomline.setVisibility(showBottomline ? View.VISIBLE : View.INVISIBLE);
        }

        // Right line: real items at the end of a row of four, positions 3, 7, 11 and so on.
        boolean showRightline = !data.isPlaceholder()
                && (position + 1) % 4 == 0;
        View rightline = view.findViewById(R.id.netease_mpay__login_center_list_item_rightline);
        if (rightline != null) {
            rightline.setVisibility(showRightline ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void bind(View view, ListHeightHelper.ToolItem data, int position) {
        markOccupied(view);
        updateDividers(view, data, position);

        // Placeholders are disabled with the normal background and get no click listener. On a
        // recycled view, their logo and title stay hidden from markOccupied.
        if (data.isPlaceholder()) {
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.netease_mpay__listview_item_state_normal);
        } else {
            // Only the GREY state counts as disabled. Every other state is shown as enabled.
            boolean enabled = ToolEntry.State.GREY != data.tool.state;
            int iconId = R.id.netease_mpay__login_tool_logo;
            ImageView icon = (ImageView) view.findViewById(iconId);
            // A disabled tool uses its disabled icon URL. If the chosen URL is not a valid URL,
            // the local drawable from getIconResId is shown instead.
            String iconUrl = enabled ? data.tool.iconUrl : data.tool.disabledIconUrl;
            icon.setTag(iconUrl);
            if (URLUtil.isValidUrl(iconUrl)) {
                owner.imageLoader.display(iconUrl, icon);
            } else {
                icon.setImageResource(getIconResId(data.tool.id, enabled));
            }
            setChildVisibility(view, iconId, View.VISIBLE);
            int titleId = R.id.netease_mpay__login_tool_title;
            TextView title = (TextView) view.findViewById(titleId);
            // guest_bind and logout titles come from the owner and from a string resource, not
            // from the tool data.
            if ("guest_bind".equals(data.tool.id)) {
                title.setText(owner.getGuestBindTitle());
            } else if ("logout".equals(data.tool.id)) {
                title.setText(R.string.netease_mpay__login_tool_exit_title);
            } else {
                title.setText(data.tool.title);
            }
            title.setTextColor(owner.activity.getResources().getColor(
                    enabled ? R.color.netease_mpay__listview_font_color
                            : R.color.netease_mpay__font_color_gray_disabled));
            setChildVisibility(view, titleId, View.VISIBLE);
            View enterArrow = view
                    .findViewById(R.id.netease_mpay__login_tool_enter);
            if (enterArrow != null) {
                // The enter arrow appears only on enabled tools other than logout.
                enterArrow.setVisibility(enabled && !"logout".equals(data.tool.id) ? View.VISIBLE
                        : View.GONE);
            }
            TextView statusText = (TextView) view
                    .findViewById(R.id.netease_mpay__login_center_wait);
            if (statusText != null) {
                // A missing waitHint shows an empty string, and the text is visible only while the
                // tool is disabled.
                statusText.setText(TextUtils.isEmpty(data.tool.waitHint) ? "" : data.tool.waitHint);
                statusText.setVisibility(enabled ? View.GONE : View.VISIBLE);
            }

            View hotTag = view.findViewById(R.id.netease_mpay__login_tool_new);
            if (hotTag != null) {
                boolean hasNew = false;
                // The mail tool's badge follows the stored message status for the owner's user
                // uid. Other tools need a badge that is both new and active.
                if ("mail".equals(data.tool.id)) {
                    MessageStatus newMessageInfo = owner.dataStore.getMessageDao()
                            .getStatus(owner.user.uid);
                    if (newMessageInfo != null) {
                        hasNew = newMessageInfo.hasNew();
                    }
                } else {
                    hasNew = data.badge != null && data.badge.isNew
                            && data.badge.active;
                }
                // A new badge is never shown on a disabled tool.
                hotTag.setVisibility(enabled && hasNew ? View.VISIBLE
                        : View.GONE);
            }

            view.setEnabled(enabled);
            // A click listener is attached only to enabled tools, built from the owner's inner
            // ToolClickListener with the tool and its badge.
            if (enabled) {
                view.setOnClickListener(owner.new ToolClickListener(data.tool,
                        data.badge));
            }
        }
    }
}
