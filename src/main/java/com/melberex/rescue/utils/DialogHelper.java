/*
 * Builds a two-button confirm dialog without showing it; callers must call show() on the returned
 * AlertDialog.
 */
package com.melberex.rescue.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelper {
    /**
     * A confirm dialog: OK runs the listener, cancel only closes it.
     */
    public static AlertDialog getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // The platform's own OK and Cancel labels follow the device language.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
