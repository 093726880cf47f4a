/*
 * Shell screen that hands all SDK work to the channel adapter taken from AdapterFactoryProvider
 * when the activity is constructed. onCreate shows the splash image passed in the intent, forwards
 * onCreate to the adapter, registers the init, login and exit notifiers on Platform, and only then
 * starts init. The init-success notifier is what starts login, so init and login run as a chain.
 * Every lifecycle, result, permission, configuration and focus callback calls super first and then
 * forwards to adtActivity. The activity closes itself only from the exit notifier's success.
 */
package com.qk.plugin.js.shell;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.caltelin.Platform;
import com.caltelin.apiadapter.IAdapterFactory;
import com.caltelin.entity.UserInfo;
import com.caltelin.notifier.ExitNotifier;
import com.caltelin.notifier.InitNotifier;
import com.caltelin.notifier.LoginNotifier;
import com.caltelin.utility.AdapterFactoryProvider;

/**
 * The shell's main screen: shows the last splash image, forwards its lifecycle to the channel
 * adapter, and starts the channel's init, then login. Back asks the channel to exit.
 */
public class MainActivity extends Activity {

    private final static String TAG = "jsShell.ma";

    /**
     * Resolved once per activity instance and shared by every forwarding method and notifier
     * below.
     */
    private final IAdapterFactory adapterFactory = AdapterFactoryProvider.getAdapterFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // SplashActivity passes the id of the image it showed last, so the switch is seamless.
        int splashId = getIntent().getIntExtra("id", 0);
        // 0 is the getIntExtra default, so a start without the "id" extra leaves the layout's own
        // image in place.
        if (splashId != 0) {
            ((ImageView) findViewById(R.id.iv_last_splash)).setImageResource(splashId);
        }
        // The adapter sees onCreate before the notifiers are set and before init is started.
        adapterFactory.adtActivity().onCreate(this);
        // Notifiers are registered before init is started, so a result that init reports right
        // away already finds them in place.
        setNotifiers();
        adapterFactory.adtSdk().init(this);
    }

    private void setNotifiers() {
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "init success");
                // Login is started only from here; a failed init is only logged and leaves the
                // user without a login attempt.
                adapterFactory.adtUser().login(MainActivity.this);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "init failed " + message);
            }
        });
        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "login success " + userInfo.getUID());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login cancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "login failed " + message);
            }
        });
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Finishing waits for the channel to confirm exit; on failure the activity stays
                // open and the failure is only logged.
                finish();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "exit failed " + message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the activity directly; the exit
        // notifier decides.
        adapterFactory.adtSdk().exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override runs super before forwarding, so the adapter always sees the
        // activity after the framework has updated its state.
        adapterFactory.adtActivity().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapterFactory.adtActivity().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapterFactory.adtActivity().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapterFactory.adtActivity().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapterFactory.adtActivity().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapterFactory.adtActivity().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adapterFactory.adtActivity().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with this activity and without filtering on requestCode.
        adapterFactory.adtActivity().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        adapterFactory.adtActivity().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adapterFactory.adtActivity().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        adapterFactory.adtActivity().onWindowFocusChanged(hasFocus);
    }
}
