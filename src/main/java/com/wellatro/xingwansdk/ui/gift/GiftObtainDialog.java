/*
 * Shows a claimed gift code in a dialog: onViewBound sizes the window by orientation, fills the
 * code and usage lines from giftResult, and wires the copy button to put the code on the
 * clipboard, show a toast and close. giftResult has to be set before the view is bound.
 */
package com.wellatro.xingwansdk.ui.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.base.ResultInfo;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.OrientationUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

/**
 * 礼包码弹框.
 */
public class GiftObtainDialog extends BaseDialogFragment {
  /**
   * Set before the dialog is shown; a dialog rebuilt through the no-argument constructor leaves it
   * null, and onViewBound then dismisses the dialog.
   */
  public ResultInfo giftResult;

  public GiftObtainDialog() {
  }

  public GiftObtainDialog(ResultInfo giftResult) {
    this.giftResult = giftResult;
  }

  @Override public String getLayoutName() {
    return "xw_dialog_gift_obtain_success";
  }

  /**
   * Sizing runs before the null check, so it applies even when the dialog then closes at once;
   * portrait fills the width, landscape uses a fixed 380.
   */
  @Override public void onViewBound(View view) {
    super.onViewBound(view);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    if (OrientationUtils.isPortrait(getContext())) {
      setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    } else {
      setWidth(380);
    }
    if (giftResult == null) {
      dismissAllowingStateLoss();
      return;
    }
    TextView tvCode = AppUtils.findViewByName(view, "tv_code");
    TextView tvMsg = AppUtils.findViewByName(view, "tv_msg");
    // SpanUtils builds one styled string of the label followed by the code, with a colour span
    // applied.
    tvCode.setText(new SpanUtils().append("礼包码：").append(giftResult.getCode())
        .setForegroundColor(ResourceUtils.getColorByName("color_ff5a50"))
        .create());
    tvMsg.setText("使用方法：" + giftResult.getUseMethod());

    AppUtils.findViewByName(view, "tv_copy").setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ClipboardUtils.copyToClipboard(giftResult.getCode());
        ToastUtils.showShortToast("复制成功");
        dismissAllowingStateLoss();
      }
    });
  }
}
