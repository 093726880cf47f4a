/*
 * Shows one gift's details and drives its action button. Arguments from createArguments are read
 * in initParams and initViews; when both obtain state and show type are positive the button is
 * styled at once, before loadData fetches the GiftInfo and renderGiftInfo fills the page and
 * restyles it. A click copies the code, opens the game gift page or claims the gift through the
 * server, and a successful claim updates giftInfo in place, restyles the button and posts it on
 * the EventBus. giftInfo stays null until the fetch succeeds, and the click handler refuses to act
 * until then.
 */
package com.wellatro.xingwansdk.ui.gift.details;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.ResultInfo;
import com.wellatro.xingwansdk.net.entity.gift.GiftInfo;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ClipboardUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ImageLoader;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.json.JSONException;

public class GiftDetailsFragment extends BaseViewModelFragment {
  @Override public String getLayoutName() {
    return "xw_fragment_gift_details";
  }

  /**
   * Read from the arguments; giftId is sent with both the detail fetch and the claim, signId only
   * with the fetch and to label the type.
   */
  public String giftId;
  public String signId;
  /**
   * When true, applyButtonState shows the expired look regardless of obtain state.
   */
  public boolean expired;
  public TextView receiveButton;
  public ImageView iconView;
  public GiftInfo giftInfo;

  /**
   * Keys written here must match those read in initParams and initViews; a missing key reads back
   * as null, 0 or false, and a zero obtain state or show type skips the early button styling.
   */
  public static Bundle createArguments(String giftId, String signId, int obtainState,
      int sdkShowType, int type, boolean isExpired) {
    Bundle bundle = new Bundle();
    bundle.putString("giftId", giftId);
    bundle.putString("signId", signId);
    bundle.putInt("obtainState", obtainState);
    bundle.putInt("sdkShowType", sdkShowType);
    bundle.putInt("type", type);
    bundle.putBoolean("isExpired", isExpired);
    return bundle;
  }

  @Override public void initParams() {
    super.initParams();
    giftId = getArguments().getString("giftId");
    signId = getArguments().getString("signId");
    expired = getArguments().getBoolean("isExpired");
  }

  @Override public void initViews(View view) {
    super.initViews(view);
    receiveButton = AppUtils.findViewByName(view, "tv_receive");
    iconView = AppUtils.findViewByName(rootView, "iv_icon");
    AppUtils.bindToolbar(view, "礼包详情", new BindingAction() {
      @Override public void call() {
        clearPendingEvent();
      }
    });

    receiveButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (giftInfo == null) {
          ToastUtils.showShortToast("数据加载中");
          return;
        }
        handleReceiveClick();
      }
    });

    // Pre-styles the button from the arguments so it is not blank while the detail loads; with
    // obtainState 2 and sdkShowType 1 it shows copy, but no code line, since giftInfo is still
    // null.
    int obtainState = getArguments().getInt("obtainState");
    int sdkShowType = getArguments().getInt("sdkShowType");
    int type = getArguments().getInt("type");
    if (obtainState > 0 && sdkShowType > 0) {
      applyButtonState(obtainState, sdkShowType, type);
    }
  }

  /**
   * Runs only after the click guard has seen a loaded giftInfo, so fields are read without null
   * checks; a gift matching none of the three cases does nothing.
   */
  public final void handleReceiveClick() {
    // Obtain state 2 copies the code, show type 2 opens the game gift page, and obtain state 1
    // claims through the server; the state check comes first, so an already claimed gift is
    // copied.
    if (2 == giftInfo.getObtainState()) {
      ClipboardUtils.copyToClipboard(giftInfo.getCode());
      ToastUtils.showShortToast("复制成功");
    } else if (2 == giftInfo.getSdkShowType()) {
      SchemeHelper.showGameGift(getActivity(), giftInfo.getGameId());
    } else if (1 == giftInfo.getObtainState()) {
      // The button is disabled while the claim is in flight so repeat taps send no second request;
      // it is re-enabled on success and in handleError.
      receiveButton.setEnabled(false);
      ApiClient.getInstance().receiveGift(giftId, new ResponseCallback<ResultInfo>() {

        public void onReceiveSuccess(ResultInfo resultInfo) {
          receiveButton.setEnabled(true);
          giftInfo.setUseMethod(resultInfo.getUseMethod());
          giftInfo.setCode(resultInfo.getCode());
          // Obtain state 2 is the claimed state, so the button switches to copy and the code line is
          // shown.
          giftInfo.setObtainState(2);
          applyButtonState(giftInfo.getObtainState(), giftInfo.getSdkShowType(), giftInfo.getType());
          ToastUtils.showShortToast("领取成功");
          // Subscribers receive the same GiftInfo object, now holding the code and obtain state 2.
          EventBus.post(giftInfo);
        }

        @Override public void onSuccess(ResultInfo data) {
          onReceiveSuccess(data);
        }

        @Override public ResultInfo parseResponse(String json) throws JSONException {
          return ResponseParser.parseResultInfo(json);
        }

        @Override public void handleError(ApiException2 e) {
          super.handleError(e);
          receiveButton.setEnabled(true);
        }
      });
    }
  }

  /**
   * Callers pass the obtain state as count, the show type as price, and type. Branches are tried
   * in order: expired, count 2, count 3, then price 2 or count 1; for example count 0 with price 1
   * matches none, so the button is only made visible and keeps its earlier text and style.
   */
  public final void applyButtonState(int count, int price, int type) {
    receiveButton.setVisibility(View.VISIBLE);
    // Expired wins over every obtain state and also greys the icon through a zero-saturation filter.
    if (expired) {
      AppUtils.findViewByName(rootView, "tv_code").setVisibility(View.GONE);
      receiveButton.setText("已过期");
      receiveButton.setTextColor(ResourceUtils.getColorByName("white"));
      receiveButton.setBackground(
          ResourceUtils.getDrawableByName("xw_shape_19_font_disable_default"));
      receiveButton.setEnabled(false);
      ColorMatrix colorMatrix = new ColorMatrix();
      colorMatrix.setSaturation(0);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      iconView.setColorFilter(filter);
    } else if (2 == count) {
      receiveButton.setText("复制");
      receiveButton.setEnabled(true);
      receiveButton.setTextColor(ResourceUtils.getColorByName("color_a8753f"));
      receiveButton.setBackground(ResourceUtils.getDrawableByName("xw_shape_19_fef0e1"));
      // giftInfo is null when called from initViews, so the code line appears only once loaded
      // data is rendered or a claim succeeds.
      if (giftInfo != null) {
        AppUtils.setTextByName(rootView, "tv_code", "礼包码：" + giftInfo.getCode());
        AppUtils.findViewByName(rootView, "tv_code").setVisibility(View.VISIBLE);
      }
    } else if (3 == count) {
      receiveButton.setText("未满足条件");
      receiveButton.setTextColor(ResourceUtils.getColorByName("white"));
      receiveButton.setBackground(ResourceUtils.getDrawableByName("xw_shape_19_f5ddc7"));
      receiveButton.setEnabled(false);
    } else if (2 == price || 1 == count) {
      receiveButton.setText("领取");
      receiveButton.setEnabled(true);
      receiveButton.setTextColor(ResourceUtils.getColorByName("white"));
      receiveButton.setBackground(ResourceUtils.getDrawableByName("xw_shape_19_main"));
    }
  }

  @Override public void loadData() {
    super.loadData();
    // On success the parsed GiftInfo replaces giftInfo and the page is re-rendered; errors go to
    // the ResponseCallback handling.
    ApiClient.getInstance().getGiftDetail(giftId, signId, new ResponseCallback<GiftInfo>() {

      public void onGiftLoaded(GiftInfo gift) {
        giftInfo = gift;
        renderGiftInfo();
      }

      @Override public void onSuccess(GiftInfo data) {
        onGiftLoaded(data);
      }

      @Override public GiftInfo parseResponse(String json) throws JSONException {
        return ResponseParser.parseGiftInfo(json);
      }
    });
  }

  public final void renderGiftInfo() {
    if (giftInfo == null) {
      ToastUtils.showShortToast("数据异常...");
      return;
    }
    // The poster is read without a null check, so a loaded gift needs one.
    ImageLoader.loadRoundedImage(iconView, giftInfo.getPoster().getUrl(), 8);
    AppUtils.setTextByName(rootView, "tv_name", giftInfo.getName());
    // A non-empty signId labels the gift as a sign-in gift whatever its type; types other than 1
    // to 3 leave tv_type as the layout set it.
    if (!TextUtils.isEmpty(signId)) {
      AppUtils.setTextByName(rootView, "tv_type", "签到礼包");
    } else if (1 == giftInfo.getType()) {
      AppUtils.setTextByName(rootView, "tv_type", "福利礼包");
    } else if (2 == giftInfo.getType()) {
      AppUtils.setTextByName(rootView, "tv_type", "会员礼包");
    } else if (3 == giftInfo.getType()) {
      AppUtils.setTextByName(rootView, "tv_type", "充值礼包");
    }
    AppUtils.setTextByName(rootView, "tv_content", giftInfo.getContent());
    AppUtils.setTextByName(rootView, "tv_method", giftInfo.getUseMethod());
    AppUtils.setTextByName(rootView, "tv_time",
        giftInfo.getStartDate() + "~" + giftInfo.getEndDate());
    TextView tvDesc = AppUtils.findViewByName(rootView, "tv_desc");
    // With no desc lines, both the description and its label are hidden so no empty heading is left.
    if (!CollectionUtils.isEmpty(giftInfo.getDesc())) {
      tvDesc.setText(AppUtils.joinLines(giftInfo.getDesc()));
    } else {
      tvDesc.setVisibility(View.GONE);
      AppUtils.findViewByName(rootView, "tv_desc_label").setVisibility(View.GONE);
    }

    // Runs last, so the loaded obtain and show state replace whatever the arguments styled in
    // initViews.
    applyButtonState(giftInfo.getObtainState(), giftInfo.getSdkShowType(), giftInfo.getType());
  }
}
