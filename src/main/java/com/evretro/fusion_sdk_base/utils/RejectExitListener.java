package com.evretro.fusion_sdk_base.utils;

import android.content.DialogInterface;

import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;

/**
 * "Reject and exit" button of the privacy dialog: closes the dialog, finishes every activity and
 * ends the process.
 */
public class RejectExitListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button given this listener ends the process.
        dialog.dismiss();
        PlayMateFunctionSdk.getInstance().killProcess();
    }
}
