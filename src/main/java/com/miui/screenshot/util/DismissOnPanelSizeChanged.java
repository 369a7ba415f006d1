/*
 * Dismisses a dialog that is still showing whenever its panel size changes while system UI is
 * reported disabled for the held context. Util attaches it to the clipboard notice dialog.
 */
package com.miui.screenshot.util;

import utils.StatusBarHelper;

import android.content.Context;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.internal.widget.DialogParentPanel2;

class DismissOnPanelSizeChanged implements AlertDialog.OnPanelSizeChangedListener {
    final Context context;

    DismissOnPanelSizeChanged(Context context) {
        this.context = context;
    }

    @Override
    public void onPanelSizeChanged(AlertDialog alertDialog, DialogParentPanel2 panel) {
        if (StatusBarHelper.isSystemUiDisabled(context) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
