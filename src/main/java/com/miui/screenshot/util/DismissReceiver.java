/*
 * Dismisses the dialog it was built with on any broadcast it receives. Util registers it for
 * configuration changes and unregisters it when the dialog is dismissed.
 */
package com.miui.screenshot.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import miuix.appcompat.app.AlertDialog;

class DismissReceiver extends BroadcastReceiver {
    final AlertDialog dialog;

    DismissReceiver(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dialog.dismiss();
    }
}
