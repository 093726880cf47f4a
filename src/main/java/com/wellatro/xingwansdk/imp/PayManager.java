/*
 * Singleton that starts payments and relays their results. startPay validates the pay info,
 * requires a current user, creates the order on the server and opens a web page with the encoded
 * login and order tokens. Results posted on the event bus go to every registered listener as
 * success or failure. notifyCancel reports a page that closed without sending a result, using the
 * order token kept from the last created order.
 */
package com.wellatro.xingwansdk.imp;

import android.app.Activity;

import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.bus.EventBus2;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.js.config.PageConfig;
import com.wellatro.xingwansdk.js.dialog.XwWebViewActivity;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.ResultInfo;
import com.wellatro.xingwansdk.net.entity.h5.H5Params;
import com.wellatro.xingwansdk.net.entity.h5.H5Response;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.open.XwLogUtils;
import com.wellatro.xingwansdk.open.callback.XwPayResultListener;
import com.wellatro.xingwansdk.open.entity.PayInfo;
import com.wellatro.xingwansdk.open.entity.SDKParams;
import com.wellatro.xingwansdk.sdk.pay.PayHandler;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.PayInfoValidator;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 支付管理器
 */
public class PayManager extends BaseManager implements PayHandler {

    public volatile static PayManager instance;

    /**
     * Copied before each dispatch so listeners can unregister from inside a callback; null entries
     * are allowed and skipped.
     */
    public List<XwPayResultListener> payListeners = new ArrayList<>();

    /** 当前支付页的订单令牌 */
    private String payingOrderToken;

    public PayManager() {
        EventBus2.getInstance().register(this);
        EventBus.onPayResult(this, new BindingConsumer<H5Response>() {
            @Override
            public void call(final H5Response result) {

                // Each listener gets the order id from the result; in this code a failure always
                // carries the message 支付失败 and code -1.
                if (!CollectionUtils.isEmpty(payListeners)) {
                    for (XwPayResultListener payResultListener : new ArrayList<>(payListeners)) {
                        if (payResultListener != null) {
                            if (result.isSuccess()) {
                                payResultListener.onSuccess(result.getOrderId());
                            } else {
                                payResultListener.onFailed(result.getOrderId(), "支付失败", "-1");
                            }
                        }
                    }
                }
            }
        });
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void startPay(final Activity activity, SDKParams params) {
        PayInfo payInfo = params.get("PAY_INFO", null);
        // Invalid pay info only writes a log and a missing user only shows a toast; in neither
        // case is any listener notified.
        if (PayInfoValidator.validatePayInfo(payInfo)) {
            if (SessionState.getCurrentUser() != null) {
                ApiClient.getInstance().createOrder(payInfo, new ResponseCallback<ResultInfo>() {
                    @Override
                    public ResultInfo parseResponse(String response) throws JSONException {
                        return ResponseParser.parseResultInfo(response);
                    }

                    @Override
                    public void onSuccess(ResultInfo result) {
                        handleOrderInfo(result);
                    }

                    private void handleOrderInfo(ResultInfo info) {
                        // Saved before the page opens so notifyCancel can name this order if the
                        // page closes without a result.
                        payingOrderToken = info.getOrderToken();
                        // The page parameters combine the login token and the new order token, and
                        // the encoded string becomes the page's ext.
                        H5Params h5Params = new H5Params(SessionState.getLoginToken(), info.getOrderToken(), 1, 2);
                        String ext = JsHelper.encodeParams(h5Params);
                        openPayPage(activity, ext);
                    }
                });
            } else {
                ToastUtils.showShortToast("请先登录");
            }
        } else {
            XwLogUtils.e("检测支付参数是否正确: ");
        }
    }

    @Override
    public void setPayResultListener(boolean isRegister, XwPayResultListener payResultListener) {
        if (isRegister) {
            payListeners.add(payResultListener);
        } else {
            payListeners.remove(payResultListener);
        }
    }

    /**
     * 支付页未回传支付结果就关闭：各监听收到取消
     */
    public void notifyCancel() {
        // Also runs when no order has been created yet, in which case listeners receive a null
        // token.
        for (XwPayResultListener payResultListener : new ArrayList<>(payListeners)) {
            if (payResultListener != null) {
                payResultListener.onCancel(payingOrderToken);
            }
        }
    }

    /**
     * Opens XwWebViewActivity with page type platform_pay_order, margin off and transparent style,
     * carrying the encoded parameters as ext.
     */
    public final void openPayPage(Activity activity, String ext) {
        PageConfig config = new PageConfig();
        config.setPageType("platform_pay_order");
        config.setExt(ext);
        config.setMargin(false);
        config.setTransparentStyle(true);
        XwWebViewActivity.start(activity, config);
    }
}
