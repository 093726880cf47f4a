/*
 * Shows the contents of one crash log file, whose path arrives in the fragment arguments under the
 * key "path". initViews reads that path, then reads and formats the file on a new thread and hands
 * the text to ThreadUtils.post to place it in msgView. Tapping the text copies the formatted
 * content to the clipboard.
 */
package com.wellatro.xingwansdk.ui.mine.crash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.FileUtils;
import com.wellatro.xingwansdk.utils.StringUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

public class CrashDetailFragment extends BaseViewModelFragment {

    private String path;
    private TextView msgView;
    private String content;

    @Override
    public String getLayoutName() {
        return "xw_fragment_crash_details";
    }

    /**
     * Builds the argument bundle the crash list passes in; the "path" key must match the one
     * initViews reads back.
     */
    public static Bundle newArguments(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        return bundle;
    }


    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // With no arguments, path stays null and is passed to FileUtils.toFile as is.
        if (getArguments() != null) {
            path = getArguments().getString("path");
        }

        AppUtils.bindToolbar(contentView, "日志详情", new BindingAction() {
            @Override
            public void call() {
                clearPendingEvent();
            }
        });

        msgView = AppUtils.findViewByName(contentView, "tv_msg");
        // The click reads content, which the background thread fills in, so a tap before the read
        // finishes or on an empty file copies nothing and shows no toast.
        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                ClipboardUtils.copyToClipboard(content);
                ToastUtils.showShortToast("赋值成功");
            }
        });
        // The file read and formatting run off the calling thread; only the setText call goes
        // through ThreadUtils.post, so content is assigned before the view update is queued.
        new Thread(new Runnable() {
            @Override
            public void run() {
                content = StringUtils.formatContent(StringUtils.readStringDefault(FileUtils.toFile(path)));
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        msgView.setText(content);
                    }
                });
            }
        }).start();
    }


}
