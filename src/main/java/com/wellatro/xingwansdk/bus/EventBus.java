/*
 * Static facade over the EventBus2 singleton, where every subscription is keyed either by one of
 * the event-name constants or by a data class. Named events are sent with sendEvent, and data is
 * sent with post and matched by type, so any posted object reaches every subscriber of its class.
 * For example, postLoginState(true) boxes to Boolean and reaches onLogout subscribers, and
 * post("abc") reaches observeAppToken subscribers.
 */
package com.wellatro.xingwansdk.bus;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.entity.gift.GiftInfo;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.net.entity.h5.H5Response;

/**
 * SDK 内部事件总线
 *
 * 订阅都记在 EventBus2 中，按订阅者分组，EventBus2.getInstance().unregister(owner) 即取消该订阅者的全部订阅；
 * 回调总是在主线程执行。各事件：
 * 登录成功（无数据）、登录失败（ApiException2）、登出（Boolean，是否由 SDK 内部发起）、
 * 支付结果（H5Response）、客服未读消息（H5Action）、礼包状态更新（GiftInfo）、
 * 福利提示变化（无数据）、平台 App 授权 token（String）、一键登录初始化成功（无数据）。
 */
public abstract class EventBus {

    /**
     * These names are the only keys for the no-data events; two constants with the same text would
     * deliver each other's events.
     */
    public static final String EVENT_LOGIN_SUCCESS = "login_success";
    public static final String EVENT_TIP_CHANGED = "tip_changed";
    public static final String EVENT_ONE_KEY_INIT = "one_key_init";

    // ==================== 订阅 ====================

    /**
     * 登录成功（选定小号并登录完成后）
     */
    public static void onLoginSuccess(Object owner, BindingAction action) {
        EventBus2.getInstance().subscribe(owner, EVENT_LOGIN_SUCCESS, action);
    }

    /**
     * 登录失败
     */
    public static void onLoginFailure(Object owner, BindingConsumer<ApiException2> consumer) {
        EventBus2.getInstance().subscribe(owner, ApiException2.class, consumer);
    }

    /**
     * 登出，数据为 postLoginState 传入的值
     */
    public static void onLogout(Object owner, BindingConsumer<Boolean> consumer) {
        // Matched by type, so any Boolean passed to post reaches these subscribers, not only
        // values from postLoginState.
        EventBus2.getInstance().subscribe(owner, Boolean.class, consumer);
    }

    /**
     * 支付结果
     */
    public static void onPayResult(Object owner, BindingConsumer<H5Response> consumer) {
        EventBus2.getInstance().subscribe(owner, H5Response.class, consumer);
    }

    /**
     * 客服未读消息变化
     */
    public static void registerChatUnreadEvent(Object owner, BindingConsumer<H5Action> consumer) {
        EventBus2.getInstance().subscribe(owner, H5Action.class, consumer);
    }

    /**
     * 礼包状态更新（领取后）
     */
    public static void register(Object owner, BindingConsumer<GiftInfo> consumer) {
        EventBus2.getInstance().subscribe(owner, GiftInfo.class, consumer);
    }

    /**
     * 福利提示（礼包、代金券、积分）变化
     */
    public static void registerGiftEvent(Object owner, BindingAction action) {
        EventBus2.getInstance().subscribe(owner, EVENT_TIP_CHANGED, action);
    }

    /**
     * 平台 App 回传的授权 token
     */
    public static void observeAppToken(Object owner, BindingConsumer<String> consumer) {
        // A String passed to post is delivered by type to these subscribers and is never read as
        // an event name; post("login_success") does not reach onLoginSuccess.
        EventBus2.getInstance().subscribe(owner, String.class, consumer);
    }

    /**
     * 一键登录初始化成功
     */
    public static void observeOneKeyInit(Object owner, BindingAction action) {
        EventBus2.getInstance().subscribe(owner, EVENT_ONE_KEY_INIT, action);
    }

    // ==================== 发送 ====================

    /**
     * 发送数据事件，送达订阅了该数据类型的订阅者
     */
    public static void post(Object message) {
        // Delivered to every subscription whose class accepts the object through isInstance, so
        // subclasses also match; post(null) reaches nobody, because isInstance(null) is false.
        EventBus2.getInstance().send(message);
    }

    public static void postLoginSuccess() {
        EventBus2.getInstance().sendEvent(EVENT_LOGIN_SUCCESS);
    }

    public static void postError(ApiException2 exception) {
        post(exception);
    }

    public static void postLoginState(boolean isHandle) {
        // Autoboxed to Boolean, which is the key onLogout subscribes with.
        post(isHandle);
    }

    public static void notifyChanged() {
        EventBus2.getInstance().sendEvent(EVENT_TIP_CHANGED);
    }

    public static void postOneKeyInit() {
        EventBus2.getInstance().sendEvent(EVENT_ONE_KEY_INIT);
    }
}
