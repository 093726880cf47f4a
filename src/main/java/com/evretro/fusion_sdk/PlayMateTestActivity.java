/*
 * Test screen that drives the PlayMate SDK by hand. onCreate inflates a layout found by resource
 * name and looks up its views the same way. It then wires each button to an SDK call, registers
 * the result listeners, and only then starts SDK init. Login, logout, role submission and exit
 * call the SDK directly, while the four payment buttons all go through pay(). pay() builds a fixed
 * role and order and varies only the goods id and amount. Every SDK result is written into the
 * single message TextView, and each Activity lifecycle event is forwarded to PlayMateSdk after
 * super.
 */
package com.evretro.fusion_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.interfaces.PlayMateListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateLoginListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMatePayListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateResultCallBack;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.manage.PlayMateSdk;

/**
 * 测试Activity
 */
public class PlayMateTestActivity extends Activity {

    /**
     * Same object as this; the anonymous click listeners use it to pass the Activity to SDK calls.
     */
    private Activity mActivity;
    private View rootView;
    private TextView tvMsg;
    private Button btLogin, btPayDivide, btPayFirst, btSubmitRole, btLogout, btProductId, btProductAmount, btExit;
    private EditText etProductId, etProductAmount;
    private boolean hasInit; //SDK是否初始化成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved by name at runtime through getLayout rather than through R, so
        // the name must match a layout resource in this app's package.
        rootView = getLayoutInflater().inflate(getLayout(this, "activity_play_mate_test"), null);
        setContentView(rootView);
        mActivity = this;
        // The SDK's onCreate hook runs before any view or listener setup.
        PlayMateSdk.getInstance().onCreate(this);
        // Order matters: initView must fill the view fields before initFunction attaches click
        // handlers to them, or those calls would be made on null buttons.
        initView();
        initFunction();
        initListener();
        // Init is started last, after initListener has already registered the init notifier.
        PlayMateFunctionSdk.getInstance().init(mActivity, "YOUR_APP_ID", "YOUR_APP_KEY");
    }

    /**
     * Every lookup goes by id name through the two-argument findViewById below, so each name must
     * exist as an id resource in the inflated layout.
     */
    private void initView() {
        tvMsg = findViewById(rootView, "tv_play_mate_msg");
        btLogin = findViewById(rootView, "bt_play_mate_login");
        btPayDivide = findViewById(rootView, "bt_play_mate_pay_divide");
        btPayFirst = findViewById(rootView, "bt_play_mate_pay_first");
        btSubmitRole = findViewById(rootView, "bt_play_mate_role");
        btLogout = findViewById(rootView, "bt_play_mate_logout");
        btProductId = findViewById(rootView, "bt_play_mate_product_id");
        btProductAmount = findViewById(rootView, "bt_play_mate_product_amount");
        btExit = findViewById(rootView, "bt_play_mate_exit");
        etProductId = findViewById(rootView, "et_play_mate_product_id");
        etProductAmount = findViewById(rootView, "et_play_mate_product_amount");
    }

    private void initFunction() {
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayMateFunctionSdk.getInstance().login(mActivity);
            }
        });

        // Pays with the default goods id and amount 1; this button and the next one differ only in
        // amount (1 versus 100).
        btPayDivide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay("", 1);
            }
        });

        btPayFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay("", 100);
            }
        });

        btSubmitRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new sample role on each click; pay() reuses the same server, role name,
                // id, level, VIP and balance literals.
                PlayMateGameRoleInfo gameRoleInfo = new PlayMateGameRoleInfo();
                gameRoleInfo.setServerId("1"); //服务器代码
                gameRoleInfo.setServerName("服务器1"); //服务器名称
                gameRoleInfo.setGameRoleName("石头"); //角色名称
                gameRoleInfo.setGameRoleId("1121121"); //角色ID
                gameRoleInfo.setGameRoleBalance("5000"); //角色拥有的游戏币
                gameRoleInfo.setVipLevel("4"); //VIP等级
                gameRoleInfo.setGameRoleLevel("12"); //角色等级
                gameRoleInfo.setPartyName("无敌联盟"); //工会
                gameRoleInfo.setGameRoleCreateTime("1473141432"); //角色创建时间
                gameRoleInfo.setPartyId("1100"); //工会Id
                gameRoleInfo.setGameRoleGender("男"); //角色性别
                gameRoleInfo.setGameRolePower("38"); //角色战力
                gameRoleInfo.setPartyRoleId("11");// 工会角色ID/角色所属工会角色ID
                gameRoleInfo.setPartyRoleName("帮主");// 角色所属工会角色名
                gameRoleInfo.setProfessionId("38");// 角色职业ID
                gameRoleInfo.setProfession("法师");// 角色职业
                PlayMateFunctionSdk.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
            }
        });

        btLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayMateFunctionSdk.getInstance().logOut(mActivity);
            }
        });

        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        btProductId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing; any non-empty text becomes the goods id, with
                // amount 1.
                String goodId = etProductId.getText().toString();
                if (TextUtils.isEmpty(goodId)) {
                    return;
                }
                pay(goodId, 1);
            }
        });

        btProductAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = etProductAmount.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    return;
                }
                // The text must parse as a Java int; for example, "30" pays amount 30 with the
                // default goods id "1".
                pay("", Integer.parseInt(amount));
            }
        });
    }

    /**
     * Registers one callback per SDK flow, and each callback overwrites tvMsg, so only the latest
     * result stays visible.
     */
    private void initListener() {
        PlayMateFunctionSdk.getInstance().setInitNotifier(new PlayMateListener() {
            @Override
            public void onSuccess() {
                tvMsg.setText("初始化回调成功");
            }

            @Override
            public void onFailed(String failedCode, String errMsg) {
                tvMsg.setText("初始化回调失败  " + failedCode + "   " + errMsg);
            }
        });

        PlayMateFunctionSdk.getInstance().setLoginNotifier(new PlayMateLoginListener() {
            @Override
            public void onSuccess(PlayMateUserInfo playMateUserInfo) {
                tvMsg.setText("登录成功 " + playMateUserInfo.toString());
            }

            @Override
            public void onCancel(String str) {
                tvMsg.setText("登录取消 " + str);
            }

            @Override
            public void onFailed(String failedCode, String errMsg) {
                tvMsg.setText("登录失败  " + failedCode + "   " + errMsg);
            }

            @Override
            public void onLogoutSuccess() {
                tvMsg.setText("退出登录成功  ");
            }
        });

        // The pay failure callback takes (cpOrderId, errMsg, errCode), with the code last, unlike
        // the init and login failure callbacks, which take the code first.
        PlayMateFunctionSdk.getInstance().setPayFunctionSdk(new PlayMatePayListener() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId) {
                tvMsg.setText("支付成功 \n sdkOrderID: " + sdkOrderId + "\n cpOrderID: " + cpOrderId);
            }

            @Override
            public void onCancel(String cpOrderId) {
                tvMsg.setText("支付取消  cpOrderID: " + cpOrderId);
            }

            @Override
            public void onFailed(String cpOrderId, String errMsg, String errCode) {
                tvMsg.setText("支付失败" + "  cpOrderID: " + cpOrderId + "\n code: " + errCode + "\n message: " + errMsg);
            }
        });

        PlayMateFunctionSdk.getInstance().setExitNotifier(new PlayMateResultCallBack() {
            @Override
            public void onSuccess() {
                tvMsg.setText("退出游戏成功");
            }

            @Override
            public void onFail(int code, String msg) {
                tvMsg.setText("退出游戏失败");
            }
        });
    }

    /**
     * The order's cpOrderId and count are the same literals on every call, and only amount and
     * goods id vary. For example, pay("", 100) sends goods id "1" with amount 100, and pay("42",
     * 1) sends "42" with amount 1.
     */
    private void pay(String goodsId, int amount) {
        PlayMateGameRoleInfo gameRoleInfo = new PlayMateGameRoleInfo();
        gameRoleInfo.setServerId("1"); //服务器代码
        gameRoleInfo.setServerName("服务器1"); //服务器名称
        gameRoleInfo.setGameRoleName("石头"); //角色名称
        gameRoleInfo.setGameRoleId("1121121"); //角色ID
        gameRoleInfo.setGameRoleCreateTime("1473141432"); //角色创建时间
        gameRoleInfo.setGameRoleLevel("12"); //角色等级
        gameRoleInfo.setVipLevel("4"); //VIP等级
        gameRoleInfo.setGameRoleBalance("5000"); //角色拥有的游戏币

        PlayMateOrderInfo orderInfo = new PlayMateOrderInfo();
        orderInfo.setCpOrderId("20150917003200119310"); // 游戏内订单号
        orderInfo.setGoodName("元宝"); // 游戏内商品名称
        // Count stays 1 whatever amount is passed, so amount alone sets the order value here.
        orderInfo.setCount(1); //游戏内商品数量
        orderInfo.setAmount(amount); // 商品金额
        orderInfo.setGoodsId(TextUtils.isEmpty(goodsId) ? "1" : goodsId); // 商品ID
        orderInfo.setGoodsDesc("商品描述");  // 商品描述
        orderInfo.setExtrasParams("额外参数");  // 额外参数
        PlayMateFunctionSdk.getInstance().pay(mActivity, gameRoleInfo, orderInfo);
    }

    /**
     * Shared by the exit button and the back key, so both start the same SDK exit call.
     */
    private void exit() {
        PlayMateFunctionSdk.getInstance().exit(mActivity);
    }

    private void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    //获取view
    public <T extends View> T findViewById(View view, String name) {
        // T is inferred from the assignment target, so the field's declared type must match the
        // view's real class or the assignment throws ClassCastException.
        return view.findViewById(getId(view.getContext(), name));
    }

    //获取资源id
    public int getId(Context cxt, String name) {
        // Looks up id names in this app's own package; getIdentifier returns 0 when no id resource
        // has that name.
        return cxt.getResources().getIdentifier(name, "id", cxt.getPackageName());
    }

    //获取布局id
    public static int getLayout(Context cxt, String name) {
        // Same lookup as getId but for layout resources, again returning 0 when the name is not
        // found.
        return cxt.getResources().getIdentifier(name, "layout", cxt.getPackageName());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity itself;
        // it only triggers exit().
        exit();
    }

    @Override
    protected void onStart() {
        // Every lifecycle override calls super first and then forwards the same event to
        // PlayMateSdk with this activity.
        super.onStart();
        PlayMateSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlayMateSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayMateSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayMateSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayMateSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("fusionSdk", "onDestroy");
        // SDK teardown runs after super.onDestroy has completed.
        PlayMateSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("fusionSdk", "onNewIntent");
        // Only the intent is forwarded here, whereas the other lifecycle hooks also pass the
        // activity.
        PlayMateSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("fusionSdk", "onActivityResult");
        // Request code, result code and data are forwarded unchanged together with this activity.
        PlayMateSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
