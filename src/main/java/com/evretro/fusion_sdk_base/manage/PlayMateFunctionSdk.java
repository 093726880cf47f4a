/*
 * Gives the game one entry point for SDK features: init, login, logout, pay, role reporting, exit,
 * privacy consent and the application hooks. Most calls are forwarded to the channel object
 * returned by PlayMateAppConfig, but only when that object implements PlayMateFunctionListener;
 * otherwise those calls only log. Pay and role reporting first go through PlayMateManage so the
 * matching plugin runs. Pay reaches the channel only when that plugin hands a PlayMateSdkOrder
 * back through the consumer. The four notifiers are static fields created only by the constructor,
 * so they stay null until getInstance has run once.
 */
package com.evretro.fusion_sdk_base.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evretro.fusion_sdk_base.command.PlayMateBindingAction;
import com.evretro.fusion_sdk_base.command.PlayMateBindingCommand;
import com.evretro.fusion_sdk_base.command.PlayMateBindingConsumer;
import com.evretro.fusion_sdk_base.config.PlayMateMetaDataEntity;
import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateSdkOrder;
import com.evretro.fusion_sdk_base.imp.PlayMateExitNotifier;
import com.evretro.fusion_sdk_base.imp.PlayMateInitNotifier;
import com.evretro.fusion_sdk_base.imp.PlayMateLoginNotifier;
import com.evretro.fusion_sdk_base.imp.PlayMatePayNotifier;
import com.evretro.fusion_sdk_base.interfaces.PlayMateFunctionListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateLoginListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMatePayListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateResultCallBack;
import com.evretro.fusion_sdk_base.model.AppInfo;
import com.evretro.fusion_sdk_base.net.ApiCallback;
import com.evretro.fusion_sdk_base.net.CommonParams;
import com.evretro.fusion_sdk_base.net.NativeHttpClient;
import com.evretro.fusion_sdk_base.net.NetConfig;
import com.evretro.fusion_sdk_base.utils.AppContextHolder;
import com.evretro.fusion_sdk_base.utils.FusionLogUtils;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;
import com.evretro.fusion_sdk_base.utils.PlayMateAppManager;
import com.evretro.fusion_sdk_base.utils.PrivacyDialogBuilder;
import com.evretro.fusion_sdk_base.utils.PrivacyText;
import com.evretro.fusion_sdk_base.utils.RejectExitListener;
import com.evretro.fusion_sdk_base.utils.AgreeListener;
import com.evretro.fusion_sdk_base.utils.spannable.NoUnderlineClickableSpan;

import org.json.JSONObject;

/**
 * 功能调用类
 */
public class PlayMateFunctionSdk  {


    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile PlayMateFunctionSdk instance;

    public static PlayMateInitNotifier initNotifier;

    public static PlayMateLoginNotifier loginNotifier;

    public static PlayMateExitNotifier exitNotifier;

    public static PlayMatePayNotifier payNotifier;

    public static PlayMateFunctionListener functionListener;


    /**
     * Each construction replaces all four static notifiers with new ones. Through getInstance this
     * happens once, so listeners attached with the setters stay attached.
     */
    public PlayMateFunctionSdk(){
        initNotifier = new PlayMateInitNotifier();
        loginNotifier = new PlayMateLoginNotifier();
        exitNotifier = new PlayMateExitNotifier();
        payNotifier = new PlayMatePayNotifier();
        // The channel object is read only at this moment. If it does not implement
        // PlayMateFunctionListener, functionListener stays null and every forwarding method below
        // skips the channel.
        Object obj = PlayMateAppConfig.getInstance().getChannelConfigImp();
        if(obj instanceof PlayMateFunctionListener){
            functionListener = (PlayMateFunctionListener) obj;
        }
    }

    public static PlayMateFunctionSdk getInstance(){
        if(instance == null){
            synchronized (PlayMateFunctionSdk.class){
                if(instance == null){
                    instance = new PlayMateFunctionSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 添加额外map参数
     * @param key
     * @param value
     */
    public void addExtMapParams(String key,Object value){
        // Delegates entirely to CommonParams; this class keeps no copy of the pair.
        CommonParams.addExtraParam(key,value);
    }



    public void applicationAttachBaseContext(Context base) {
        /**
         * 将 base 实例传递给SDK使用
         */
        if(functionListener != null){
            functionListener.applicationAttachBaseContext(base);
        }
    }

    public void applicationOnCreate(Application application) {
        /**
         * 将 application 的实例传递给 SDK
         */
        if(functionListener != null){
            functionListener.applicationOnCreate(application);
        }
    }


    /**
     * @param url           接口地址
     * @param body 入参
     * @param callBack      结果回调
     */
    public void executeTest(final String url, final JSONObject body, final ApiCallback callBack) {
        // A null or empty url is dropped silently, so callBack is never invoked in that case.
        // Otherwise url and NetConfig.baseUrl are both handed to NativeHttpClient.
        if(!TextUtils.isEmpty(url)){
            NativeHttpClient.getInstance().request(url, NetConfig.baseUrl, body, callBack);
        }
    }


    public void exit(Activity activity){
        FusionLogUtils.d("退出app");
        if(functionListener != null){
            // Posted to the main-looper handler so the channel's exit runs on the UI thread. Even
            // when called from the UI thread it runs later, after exit has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    functionListener.exit(activity);
                }
            });

        }
    }


    public PlayMateExitNotifier getExitNotifier(){
        return exitNotifier;
    }

    public PlayMateInitNotifier getInitNotifier(){
        return initNotifier;
    }

    public PlayMateLoginNotifier getLoginNotifier(){
        return loginNotifier;
    }
    public PlayMatePayNotifier getPayNotifier(){
        return payNotifier;
    }


    /**
     * Bound to the main looper; exit uses it to move the channel call onto the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public void init(final Activity activity,String xsKey,String xsSecret){
        FusionLogUtils.d("初始化");

        // Two separate fallback chains are built. The config entity's key and secret, falling back
        // to xsKey and xsSecret, go to the channel's init. The meta-data key and secret, with the
        // same fallbacks, go into AppInfo.
        String accessKeyId = "";
        if (!TextUtils.isEmpty(PlayMateAppConfig.getInstance().getConfigEntity().getAccessKeyId())){
            accessKeyId = PlayMateAppConfig.getInstance().getConfigEntity().getAccessKeyId();
        }else{
            accessKeyId = xsKey;
        }
        String xwClientKeySecret = "";
        if (!TextUtils.isEmpty(PlayMateAppConfig.getInstance().getConfigEntity().getClientKeySecret())){
            xwClientKeySecret = PlayMateAppConfig.getInstance().getConfigEntity().getClientKeySecret();
        }else{
            xwClientKeySecret = xsSecret;
        }

        // Sub-game id, default channel name and channel version have no fallback and stay empty
        // strings when the meta-data lacks them.
        String xwSubGameId = "";
        if (!TextUtils.isEmpty(PlayMateAppConfig.getInstance().getMetaDataEntity().getXwSubGameId())){
            xwSubGameId = PlayMateAppConfig.getInstance().getMetaDataEntity().getXwSubGameId();
        }

        String xwDefaultChannelNameFinal = "";
        if (!TextUtils.isEmpty(PlayMateAppConfig.getInstance().getMetaDataEntity().getDefaultChannelName())){
            xwDefaultChannelNameFinal = PlayMateAppConfig.getInstance().getMetaDataEntity().getDefaultChannelName();
        }

        // Example: with an empty meta-data access key and xsKey "k", AppInfo.accessKeyId becomes
        // "k", even if the config entity gives the channel a different key.
        String xwAccessKeyIdFinal = "";
        if (!TextUtils.isEmpty(PlayMateAppConfig.getInstance().getMetaDataEntity().getXwAccessKeyId())){
            xwAccessKeyIdFinal = PlayMateAppConfig.getInstance().getMetaDataEntity().getXwAccessKeyId();
        }else{
            xwAccessKeyIdFinal = xsKey;
        }

        String xwClientKeySecretFinal = "";
        if (!TextUtils.isEmpty(PlayMateAppConfig.getInstance().getMetaDataEntity().getXwClientKeySecret())){
            xwClientKeySecretFinal = PlayMateAppConfig.getInstance().getMetaDataEntity().getXwClientKeySecret();
        }else{
            xwClientKeySecretFinal = xsSecret;
        }

        String xwVersionCodeFinal = "";
        if (!TextUtils.isEmpty(PlayMateAppConfig.getInstance().getMetaDataEntity().getChannelVersionCode())){
            xwVersionCodeFinal = PlayMateAppConfig.getInstance().getMetaDataEntity().getChannelVersionCode();
        }

        // AppInfo's static fields are filled before the channel init runs, and are filled even
        // when there is no channel listener.
        AppInfo.accessKeyId = xwAccessKeyIdFinal;
        AppInfo.clientKeySecret = xwClientKeySecretFinal;
        AppInfo.subGameId = xwSubGameId;
        // 默认渠道标识
        AppInfo.defaultChannelName = xwDefaultChannelNameFinal;
        // 渠道版本
        AppInfo.channelVersionCode = xwVersionCodeFinal;

        if(functionListener != null){
            functionListener.init(activity,accessKeyId,xwClientKeySecret,xwSubGameId);
        }



    }


    public boolean isShowSdkPrivacy(){
        PlayMateMetaDataEntity entity = PlayMateAppConfig.getInstance().getMetaDataEntity();
        boolean result = false;
        if(entity != null){
            // True only when the entity exists, the privacy flag is on and at least one URL is
            // non-empty. Example: flag on with only a user agreement URL gives true; flag on with
            // both URLs empty gives false.
            return entity.isShowPrivacy() && (!TextUtils.isEmpty(entity.getPrivacyBrowserUrl()) || !TextUtils.isEmpty(entity.getUserBrowserUrl()));
        }
        return result;
    }

    /**
     * Finishes the activities tracked by PlayMateAppManager first, then System.exit(0) ends the
     * process, so nothing after this call runs.
     */
    public void killProcess() {
        PlayMateAppManager.getInstance().finishAllActivity();
        System.exit(0);
    }

    public  void logOut(final Activity activity){
        FusionLogUtils.d("退出登录");
        if(functionListener != null){
            functionListener.logOut(activity);
        }
    }

    public void login(final Activity activity){
        FusionLogUtils.d("登录");
        if(functionListener != null){
            functionListener.login(activity);
        }
    }




    public void pay(final Activity activity, final PlayMateGameRoleInfo roleInfo, final PlayMateOrderInfo orderInfo){
        FusionLogUtils.d("支付");
        if(functionListener != null){
            // The pay plugin receives roleInfo, orderInfo and this command. The consumer copies
            // the order's money into orderInfo's amount before forwarding, so the channel sees
            // that amount rather than the caller's.
            PlayMateManage.getInstance().execute(PlayMateType.PAY,roleInfo,orderInfo,new PlayMateBindingCommand(new PlayMateBindingConsumer<PlayMateSdkOrder>() {

                @Override
                public void call(PlayMateSdkOrder result) {
                    orderInfo.setAmount(result.getMoney());
                    functionListener.pay(activity,roleInfo,orderInfo,result);
                }
            }));
        }

    }



    public void setExitNotifier(PlayMateResultCallBack callBack){
        exitNotifier.setCallBack(callBack);
    }

    public void setGameRoleInfo(Activity activity,PlayMateGameRoleInfo roleInfo,boolean isCreateRole){
        // The role plugin runs first and runs even without a channel listener; the channel then
        // gets the same role data and create flag.
        PlayMateManage.getInstance().execute(PlayMateType.ROLE,roleInfo,isCreateRole);
        if(functionListener != null){
            functionListener.setGameRoleInfo(activity,roleInfo,isCreateRole);
        }
    }

    public void setInitNotifier(PlayMateListener listener){
        initNotifier.setListener(listener);
    }

    public void setLoginNotifier(PlayMateLoginListener listener){
        loginNotifier.setListener(listener);
    }
    public void setPayFunctionSdk(PlayMatePayListener listener){
        payNotifier.setListener(listener);
    }

    /**
     * Wraps the activity in a Holo light dialog theme. With a null action, the confirm button only
     * closes the dialog.
     */
    public void showExitDialog(Activity activity, final PlayMateBindingAction action){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle("确定退出游戏吗?").setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(action != null){
                            action.call();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    public void showSdkPrivacy(final Activity activity,final PlayMateBindingAction action){
        // The stored code defaults to -1 when absent. The dialog appears only when the code is
        // below 1 and isShowSdkPrivacy is true; otherwise action runs at once with no dialog.
        int code = AppContextHolder.getInstance().kv.getInt( "mmkv_privacy_code", -1);
        if(code < 1 && isShowSdkPrivacy()){
            final PlayMateMetaDataEntity entity = PlayMateAppConfig.getInstance().getMetaDataEntity();
            PrivacyDialogBuilder builder = new PrivacyDialogBuilder();
            // Segments are added in reading order: opening text, the optional user agreement link,
            // the optional privacy policy link, then the closing sentence. Each newSegment call is
            // followed by assignments to type and text, plus color and clickListener for links.
            builder.newSegment();
            builder.type = 0;
            builder.text = "亲爱的玩家，我们非常重视您的个人信息与隐私保护。为了更好的保障您的个人权益，在使用我们的产品及服务前，请您务必打开链接并谨慎阅读";
            // The link segment exists only when its URL is non-empty. The click handler checks the
            // URL again before opening it from the activity with an ACTION_VIEW intent.
            if(!TextUtils.isEmpty(entity.getUserBrowserUrl())){
                builder.newSegment();
                builder.type = 0;
                builder.text = "【用户协议】";
                builder.color = Color.parseColor("#ffe6af7a");
                builder.clickListener = new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        final Context mContext = activity;
                        String url = entity.getUserBrowserUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        }
                    }
                };
            }
            if(!TextUtils.isEmpty(entity.getPrivacyBrowserUrl())){
                builder.newSegment();
                builder.type = 0;
                builder.text = "【隐私政策】";
                builder.color = Color.parseColor("#ffe6af7a");

                builder.clickListener = new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        final Context mContext = activity;
                        String url = entity.getPrivacyBrowserUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        }
                    }
                };

            }
            builder.newSegment();
            builder.type = 0;
            builder.text = "的全部内容，同意并接受全部条款后方可使用我们提供的产品及服务。";
            // A final newSegment with end set to true comes after the closing sentence and before
            // result is read.
            builder.newSegment();
            builder.end = true;
            PrivacyText privacyText = builder.result;
            // markPrivacyAgreed is called before the caller's action, so agreement is recorded
            // before the flow continues.
            PlayMateBindingAction agreeAction = new PlayMateBindingAction() {
                @Override
                public void call() {
                    AppContextHolder.getInstance().markPrivacyAgreed();
                    action.call();
                }
            };

            AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
            // The layout and the tv_msg view are found by name at runtime with getIdentifier, so
            // both must exist in the application package's resources. getIdentifier returns 0 when
            // a name is not found.
            LayoutInflater inflater2 = (LayoutInflater) AppContextHolder.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Context context = AppContextHolder.appContext;
            int layoutId = context.getResources().getIdentifier("dialog_play_mate_privacy", "layout", context.getPackageName());
            View dialogView2 = inflater2.inflate(layoutId, null);
            Context context2 = dialogView2.getContext();
            int tvMsgId = context2.getResources().getIdentifier("tv_msg", "id",context2.getPackageName());
            TextView tv_msg = (TextView) dialogView2.findViewById(tvMsgId);
            tv_msg.setText(privacyText);
            // Not cancelable, so back presses and outside taps can't close it. The user must
            // either agree, which runs agreeAction, or reject, which goes to RejectExitListener.
            builder2.setCancelable(false);
            // LinkMovementMethod lets taps on the clickable link spans reach their onClick
            // handlers.
            tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
            builder2.setTitle("用户协议和隐私政策").setView(dialogView2).setPositiveButton("同意并接受", new AgreeListener(agreeAction)).setNegativeButton("拒绝并退出", new RejectExitListener()).show();
        }else{
            action.call();
        }
    }




}
