/*
 * On confirm, sends one report request through RequestManager and then shows a success toast. The
 * isUser flag picks TypeIdRequest over TypedIdMessage, and both are built from the same type and
 * typedId.
 */
package com.netease.eplay.util;

import android.content.Context;
import android.widget.Toast;

import com.netease.eplay.ConfirmCallback;
import com.netease.eplay.RequestManager;
import com.netease.eplay.TypeIdRequest;
import com.netease.eplay.TypedIdMessage;
import com.netease.eplay.view.CustomToast;

final class FirstLoginDialogListener implements ConfirmCallback {
    final boolean isUser;
    final int type;
    final long typedId;
    final Context context;

    FirstLoginDialogListener(boolean isUser, int type, long typedId, Context context) {
        this.isUser = isUser;
        this.type = type;
        this.typedId = typedId;
        this.context = context;
    }

    public void onConfirm() {
        if (this.isUser) {
            RequestManager.getInstance().send(new TypeIdRequest(this.type, this.typedId), null);
        } else {
            RequestManager.getInstance().send(new TypedIdMessage(this.type, this.typedId), null);
        }
        // The toast is shown as soon as send returns; nothing here waits for or checks a reply.
        CustomToast.makeText(this.context, ResourceUtils.getString(StringResourceIds.etoast_report_success), Toast.LENGTH_SHORT).show();
    }
}
