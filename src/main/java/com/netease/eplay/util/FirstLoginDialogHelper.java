/*
 * Shows a ConfirmDialog with the dialog_first_login style; its confirm callback is a
 * FirstLoginDialogListener that carries the type, id and isUser flag for the report request.
 */
package com.netease.eplay.util;

import android.content.Context;

import com.netease.eplay.ConfirmDialog;

public class FirstLoginDialogHelper {
    public static void showReportDialog(Context context, int type, long typedId, boolean isUser) {
        ConfirmDialog dialog = new ConfirmDialog(context, StyleIds.dialog_first_login, 2);
        dialog.setCallback(new FirstLoginDialogListener(isUser, type, typedId, context));
        dialog.show();
    }
}
