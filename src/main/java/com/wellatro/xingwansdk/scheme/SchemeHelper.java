/*
 * Opens the target app, found by its package name, through a custom-scheme link for actions such
 * as fetching a token, showing gifts or coupons, or opening a game's page. Each public action
 * builds a SchemeEntity with createSchemeEntity, which attaches the current user and token,
 * encodes it with buildSchemeUrl and passes the link to openUrlInBrowser. That method first checks
 * through runIfAppInstalled that the app is installed and offers the download page if it is not.
 * The gift and coupon actions ask for confirmation in a dialog first. parseSchemeEntity is the
 * reverse step for incoming links.
 */
package com.wellatro.xingwansdk.scheme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.config.AppConfig2;
import com.wellatro.xingwansdk.net.entity.avatar.AvatarInfo;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.info.DefaultInfoDialogListener;
import com.wellatro.xingwansdk.ui.info.FragmentInfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialogClickListener;
import com.wellatro.xingwansdk.utils.AppInstallUtils;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.EncodeUtils;
import com.wellatro.xingwansdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scheme工具类
 */
public abstract class SchemeHelper {

    /**
     * 打开获取token页面
     */
    public static void openGetToken(Activity activity) {
        // The type names the action and data holds its argument, which is empty here because this
        // action takes none.
        String params = buildSchemeUrl(createSchemeEntity("get_token", ""));
        openUrlInBrowser(activity, params);
    }

    /**
     * 打开星玩Android app
     */
    public static void openApp() {
        String params = buildSchemeUrl(createSchemeEntity("open_app", ""));
        // With no Activity passed in, the link is started from the activity ActivityStackManager
        // reports on top.
        openUrlInBrowser(ActivityStackManager.getInstance().getTopActivity(), params);
    }

    /**
     * 显示礼包弹窗
     */
    public static void showGameGift(final FragmentActivity activity, final String giftId) {
        // The link is built only inside the callback, so nothing is encoded or opened unless the
        // user confirms.
        showConfirmDialog("该礼包券仅支持星玩APP领取，是否前往APP？", activity, new BindingAction() {
            @Override
            public void call() {
                String params = buildSchemeUrl(createSchemeEntity("game_gift", giftId));
                openUrlInBrowser(activity, params);
            }
        });
    }

    /**
     * 打开星玩Android app 超值礼包
     */
    public static void openGameSupperGift() {
        String params = buildSchemeUrl(createSchemeEntity("game_supper_gift", ""));
        openUrlInBrowser(ActivityStackManager.getInstance().getTopActivity(), params);
    }

    /**
     * 显示存点卡
     */
    public static void showSavingCard(final FragmentActivity activity) {
        String params = buildSchemeUrl(createSchemeEntity("saving_card", ""));
        openUrlInBrowser(activity, params);
    }

    /**
     * 领取游戏代金券
     */
    public static void showGameCoupon(final FragmentActivity activity, final String couponId) {
        showConfirmDialog("该代金券仅支持星玩APP领取，是否前往APP？", activity, new BindingAction() {
            @Override
            public void call() {
                String params = buildSchemeUrl(createSchemeEntity("game_coupon", couponId));
                openUrlInBrowser(activity, params);
            }
        });
    }

    /**
     * 打开星玩Android app 签到
     */
    public static void showPointSign(final FragmentActivity activity) {
        String params = buildSchemeUrl(createSchemeEntity("point_sign", ""));
        openUrlInBrowser(activity, params);
    }

    /**
     * 打开星玩Android app 积分平台
     */
    public static void openPlatform(final FragmentActivity activity) {
        String params = buildSchemeUrl(createSchemeEntity("platform", ""));
        openUrlInBrowser(activity, params);
    }

    /**
     * 打开星玩Android app vip 中心
     */
    public static void openVipCenter() {
        String params = buildSchemeUrl(createSchemeEntity("vip_center", ""));
        openUrlInBrowser(ActivityStackManager.getInstance().getTopActivity(), params);
    }

    /**
     * 打开游戏详情
     */
    public static void openGameDetails(final FragmentActivity activity, final String gameId) {
        String params = buildSchemeUrl(createSchemeEntity("game_details", gameId));
        openUrlInBrowser(activity, params);
    }


    /**
     * 检查应用是否安装，未安装弹窗提示下载；已安装，执行回调
     */
    public static void runIfAppInstalled(final Context context, BindingAction bindingAction) {
        // A null action returns at once, skipping even the install check and its dialog.
        if (bindingAction == null) {
            return;
        }
        if (!isTargetAppInstalled()) {
            // The dialog is not cancelable, so the user must pick a button; only the positive one
            // opens the download page, and the action itself is not run in either case.
            new InfoDialog.DialogBuilder()
                    .setTitle("温馨提示")
                    .setMessage("为了更好的体验，该操作需要在星玩内进行，是否进行下载")
                    .setCancelText("暂不下载")
                    .setOkText("前往下载")
                    .setCancelable(false)
                    .setClickListener(new InfoDialogClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog infoDialog, boolean isPositiveButton, String input) {
                            infoDialog.dismiss();
                            if (isPositiveButton) {
                                openDownloadPage(context);
                            }
                        }
                    }).show(context);
        } else {
            bindingAction.call();
        }
    }

    /**
     * The entity's JSON text is turned into bytes, Base64-encoded, then URL-encoded as UTF-8 so it
     * survives as a query value. XwSchemeActivity reverses this: getQueryParameter removes the URL
     * encoding, and parseSchemeEntity decodes the Base64 and parses the JSON. The params key
     * carries a fixed marker that the receiver checks before it reads data.
     */
    public static String buildSchemeUrl(SchemeEntity entity) {
        return SchemeConstants.BASE_URL
                + "?" + SchemeConstants.PARAMS_KEY + "=evreTro"
                + "&" + SchemeConstants.DATA_KEY + "=" + EncodeUtils.urlEncodeUtf8(EncodeUtils.base64Encode(entity.toJson().toString().getBytes()));
    }

    public static SchemeEntity createSchemeEntity(String type, String data) {
        // The user and login token are read when the entity is built, so a link built while there
        // is no current user carries "{}" as userInfo.
        String packageName = AppUtils.getApplication().getPackageName();
        String userInfo = buildUserInfoJson(SessionState.getCurrentUser(), SessionState.getLoginToken());
        return new SchemeEntity(type, packageName,
                packageName + "." + SchemeConstants.BASE_URL
                , data, userInfo);
    }

    /**
     * 打开链接
     *
     * @param activity 上下文
     * @param url      url
     */
    public static void openUrlInBrowser(final Activity activity, final String url) {
        LogUtils.log(new Object[]{".........   " + url + "  " + activity.getLocalClassName()});

        // Every scheme action passes through this install check, so a missing app leads to the
        // download prompt rather than to an unresolved link.
        runIfAppInstalled(activity, new BindingAction() {
            @Override
            public void call() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(url));
                    // NEW_TASK starts the handler in its own task; CLEAR_TOP removes the
                    // activities above an instance of the handler that is already running.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    openDownloadPage(activity);
                } catch (Exception e) {
                    openDownloadPage(activity);
                }
            }
        });
    }

    /**
     * 打开下载页面
     */
    public static void openDownloadPage(Context context) {
        // Opens AppConfig2.baseUrl through AppUtils.openUrl; both the install dialog and a failed
        // launch end here.
        AppUtils.openUrl(context, AppConfig2.baseUrl);
    }

    public static void showConfirmDialog(String msg, FragmentActivity activity, final BindingAction bindingAction) {
        new FragmentInfoDialog.FragmentBuilder()
                .setTitle(msg)
                .setOkText("前往APP")
                .setDismissListener(new DefaultInfoDialogListener() {
                    @Override
                    public void onButtonClick(FragmentInfoDialog fragmentInfoDialog, boolean isPositiveButton, String input) {
                        // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                        // once the activity has saved its state.
                        fragmentInfoDialog.dismissAllowingStateLoss();
                        // The action runs only on the positive button and only if one was given;
                        // the other button just closes the dialog.
                        if (isPositiveButton && bindingAction != null) {
                            bindingAction.call();
                        }
                    }
                })
                .show(activity.getSupportFragmentManager());
    }


    /**
     * 判断是否目标app已安装
     */
    public static boolean isTargetAppInstalled() {
        // Checks by package name; the same name appears inside SchemeConstants.BASE_URL.
        return AppInstallUtils.isAppInstalled("com.evretro.wbhd");
    }


    /**
     * Returns the JSON text of an object with token, nickname, avatar and userId; with a null
     * userDetail the object stays empty, so the result is "{}" whatever the token.
     */
    public static String buildUserInfoJson(UserDetail userDetail, String token) {
        JSONObject jsonObject = new JSONObject();
        if (userDetail != null) {
            try {
                jsonObject.put("token", token);
                jsonObject.put("nickname", userDetail.getNickname());
                JSONObject avatarJsonObject = new JSONObject();
                AvatarInfo avatarInfo = userDetail.getAvatar();
                // The user info carries an avatar only when the user has one.
                if (avatarInfo != null) {
                    avatarJsonObject.put("url", avatarInfo.getUrl());
                    avatarJsonObject.put("thumbUrl", avatarInfo.getThumbUrl());
                }
                // The avatar key is written even when the user has none, and then holds an empty
                // object.
                jsonObject.put("avatar", avatarJsonObject);
                jsonObject.put("userId", userDetail.getUserId());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return jsonObject.toString();
    }


    /**
     * Takes the data value, already URL-decoded but still Base64. An empty or null input gives an
     * entity with all fields null. Otherwise optString fills missing keys with empty strings, and
     * text that is not valid JSON throws an unchecked exception.
     */
    public static SchemeEntity parseSchemeEntity(String url) {
        SchemeEntity schemeEntity = new SchemeEntity();
        if (!TextUtils.isEmpty(url)) {
            url = new String(EncodeUtils.base64Decode(url));
            try {
                JSONObject jsonObject = new JSONObject(url);
                schemeEntity.setType(jsonObject.optString("type"));
                schemeEntity.setPackageName(jsonObject.optString("packageName"));
                schemeEntity.setUrl(jsonObject.optString("url"));
                schemeEntity.setData(jsonObject.optString("data"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        return schemeEntity;
    }

}
