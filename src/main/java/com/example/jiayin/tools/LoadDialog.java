/*
 * Keeps at most one progress dialog in a static field: show closes any earlier one before opening
 * a new indeterminate one, and dismiss does nothing when none is open.
 */
package com.example.jiayin.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while data is loading.
 */
public class LoadDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        dismiss();
        dialog = ProgressDialog.show(context, "", message, true);
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
