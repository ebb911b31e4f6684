/*
 * DialogHandler that shows messages as toasts and builds alert dialogs from a DialogConfig. Button
 * clicks and cancellation are forwarded to the config's listener, which is looked up when each
 * event fires.
 */
package com.ss.android.a.a.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.ss.android.a.a.callback.DialogHandler;
import com.ss.android.a.a.listener.Task;
import com.ss.android.sdk.api.model.DialogConfig;

public class DialogUiHandler implements DialogHandler {
    @Override
    public void showMessage(int flag, Context context, Task task, String message, Drawable drawable, int duration) {
        // Only context and message are used; the toast length is always short.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog createDialog(DialogConfig config) {
        return buildDialog(config);
    }

    private static Dialog buildDialog(final DialogConfig config) {
        // A null config yields a null dialog and nothing is shown.
        if (config == null) {
            return null;
        }

        // show() both builds and displays the dialog, so the outside-touch, cancel-listener and
        // icon settings below are applied to a dialog that is already on screen.
        AlertDialog dialog = new AlertDialog.Builder(config.context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at click time, so a config without a listener still
                        // gets working buttons that simply dismiss.
                        if (config.listener != null) {
                            config.listener.onPositiveClick(dialog);
                        }
                    }
                })
                .setNegativeButton(config.negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (config.listener != null) {
                            config.listener.onNegativeClick(dialog);
                        }
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(config.cancelOnTouchOutside);

        // Cancelling with back or an outside touch reaches onCancel rather than either button
        // handler.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (config.listener != null) {
                    config.listener.onCancel(dialog);
                }
            }
        });

        Drawable icon = config.icon;
        // The icon is set only when the config supplies one.
        if (icon != null) {
            dialog.setIcon(icon);
        }
        return dialog;
    }
}
