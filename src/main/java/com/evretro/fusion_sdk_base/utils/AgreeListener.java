package com.evretro.fusion_sdk_base.utils;

import android.content.DialogInterface;

import com.evretro.fusion_sdk_base.command.PlayMateBindingAction;

/**
 * "Agree" button of the privacy dialog: closes the dialog, then runs the action.
 */
public class AgreeListener implements DialogInterface.OnClickListener {

    public final PlayMateBindingAction action;

    public AgreeListener(PlayMateBindingAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before the action runs, so anything the action shows is not placed under this
        // dialog.
        dialog.dismiss();
        action.call();
    }
}
