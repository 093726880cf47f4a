/*
 * Maps the position of a tapped menu row to a debug action: 0 shows the TestRecord history, 1 logs
 * the user out, 2 calls switchAccount, and 3 flips the channel exit-dialog setting.
 */
package com.caltelin.apiadapter.channel.check;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.caltelin.Platform;
import com.caltelin.apiadapter.evretro.SdkAdapter;
import com.caltelin.apiadapter.evretro.UserAdapter;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final FloatToolBar toolBar;

    ItemClickListener(FloatToolBar toolBar) {
        this.toolBar = toolBar;

    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int orderNumber, long arg3){
        // Positions above 3 match no case and do nothing.
        switch (orderNumber) {
            case 0:
                Log.d("quicksdk ToolBar", "显示测试记录");
                TestRecord.Holder.instance.show(toolBar.activity);
                break;
            case 1:
                Log.d("quicksdk ToolBar", "发送了注销账号的通知");
                UserAdapter.getInstance().logout(toolBar.activity);
                break;
            case 2:
                Log.d("quicksdk ToolBar", "重新调用了登录");
                UserAdapter.getInstance().switchAccount(toolBar.activity);
                break;

            case 3:
                Log.d("quicksdk ToolBar", "退出对话框切换");

                // The toggle reads the current value from Platform, writes the opposite value
                // through SdkAdapter, and tells the tester the new state with a toast.
                if (Platform.getInstance().isShowExitDialog()) {
                    toolBar.showToast("设置为渠道没有退出框");
                    SdkAdapter.setChannelHasExitDialog(false);
                }else {
                    toolBar.showToast("设置为渠道有退出框");
                    SdkAdapter.setChannelHasExitDialog(true);
                }
                break;
        }

    }


}
