/*
 * A titled dialog that lists four fixed test actions; the caller attaches one listener that
 * receives the position of the tapped row.
 */
package com.caltelin.apiadapter.channel.check;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Test menu; the row order matches the positions ItemClickListener handles.
 */
final class ToolMenuDialog extends Dialog {

    /**
     * Positions 0 to 3 follow this array's order, so reordering or inserting items changes which
     * action a tap triggers.
     */
    private static final String[] ITEMS = {"显示测试记录", "注销账号", "切换账号", "退出对话框切换"};

    private final ListView listView;

    ToolMenuDialog(Activity activity) {
        super(activity);
        setTitle("测试工具");
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, ITEMS));
        setContentView(listView);
    }

    /**
     * A later call replaces the earlier listener. The given listener is invoked without a check,
     * so it must not be null.
     */
    void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes first, so the action's own dialogs show on top.
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }
}
