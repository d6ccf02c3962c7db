/*
 * Keeps at most one non-cancelable progress dialog through a shared instance: show closes any
 * earlier one before opening a new one on the given activity.
 */
package com.torrazo.yueduxing.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 等待对话框，同一时间只显示一个
 */
public class LoadingDialog {

    private static final LoadingDialog instance = new LoadingDialog();
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the field makes a second dismiss do nothing.
        dialog = null;
    }
}
