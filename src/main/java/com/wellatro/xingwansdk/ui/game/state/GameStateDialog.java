/*
 * Shows a message with a single confirm button. The message scroll area is capped at 176dp in
 * height. A tap on confirm passes the dialog itself to the supplied BindingConsumer, so the caller
 * decides what happens next, for example whether to close it. The dialog takes its message, button
 * text and consumer in the constructor and applies them in initView.
 */
package com.wellatro.xingwansdk.ui.game.state;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.ui.base.BaseDialog;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;

public class GameStateDialog extends BaseDialog {

    public String message;
    public String confirmText;
    public BindingConsumer consumer;

    public GameStateDialog(Context context, String message, String confirmText, BindingConsumer consumer) {
        super(context);
        this.message = message;
        this.confirmText = confirmText;
        this.consumer = consumer;
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_game_state";
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // Makes the dialog only as tall as its content instead of using a fixed height.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvMsg = AppUtils.findViewByName(root, "tv_msg");
        final TextView tvOk = AppUtils.findViewByName(root, "tv_ok");
        tvMsg.setText(message);
        tvOk.setText(confirmText);

        final View nestedScroll = AppUtils.findViewByName(root, "nested_scroll");
        final int maxHeight = DensityUtils.dp2px(176);
        // Posted so that it runs after layout, when getHeight returns the measured size. Content
        // that measures 250dp is set to 176dp, while content of 100dp is left alone.
        nestedScroll.post(new Runnable() {
            @Override
            public void run() {
                if (nestedScroll.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams params = nestedScroll.getLayoutParams();
                    // If the view has no layout params yet, no cap is applied.
                    if (params != null) {
                        params.height = maxHeight;
                        nestedScroll.setLayoutParams(params);
                    }
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null consumer makes the button do nothing, and this code does not dismiss the
                // dialog itself.
                if (consumer != null) {
                    consumer.call(GameStateDialog.this);
                }
            }
        });
    }


}
