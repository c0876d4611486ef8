/*
 * Builds the waiting dialog with the given message and returns it unshown. Back cannot close it,
 * so every path that shows it must also dismiss it, as handleNetworkCode does on errors.
 */
package com.jalsalio.icheck_shere.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalsalio.icheck_shere.R;

/**
 * The waiting dialog: a spinner and a message. Not shown on creation and not cancelable unless
 * the caller says so.
 */
public class CommonProgressDialog {

    public static Dialog createDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.ProgressDialog);
        dialog.setContentView(R.layout.common_progress_dialog);
        ((TextView) dialog.findViewById(R.id.progress_dialog_message)).setText(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
