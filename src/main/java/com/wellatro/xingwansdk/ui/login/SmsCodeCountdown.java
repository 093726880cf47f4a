/*
 * Drives an SMS verification-code button: a tap validates the phone supplied by the subclass,
 * sends the code, and then counts down once per second on the main thread before re-enabling the
 * button. Subclasses supply getPhoneAndArea and onCodeSent and may override canRequestCode.
 * restoreCountdown and restoreCountdownFrom resume a countdown from a saved send time.
 * remainingSeconds and countdownTask are shared by the send path, the handler ticks and
 * stopCountdown.
 */
package com.wellatro.xingwansdk.ui.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.login.LoginSession;
import com.wellatro.xingwansdk.net.params.TypePhoneParams;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.PhoneUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

/**
 * 验证码倒计时
 */
public abstract class SmsCodeCountdown {

    public TextView sendButton;
    /**
     * Bound to the main looper, so each tick may update the button from the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable countdownTask = null;
    public final int totalSeconds = 60;
    /**
     * startCountdown decrements this once before the first tick, so a fresh 60 first displays as
     * 59.
     */
    public int remainingSeconds = 0;


    /**
     * @param sendButton 获取验证码按钮
     */
    public SmsCodeCountdown(TextView sendButton) {
        this.sendButton = sendButton;
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendCodeClick();
            }
        });
    }

    /**
     * 点击发送验证码事件
     */
    public void onSendCodeClick() {
        // first is the region code sent with the request; only the phone string has its country
        // code stripped and is validated.
        Pair<Integer, String> regionAndPhone = getPhoneAndArea();
        String phoneNumber = AppUtils.stripCountryCode(regionAndPhone.second);
        if (!PhoneUtils.isValidPhone(phoneNumber)) {
            ToastUtils.showShortToast("请输入正确格式手机号");
            return;
        }
        if (!canRequestCode()) {
            return;
        }

        // Disabled while the request is in flight so repeated taps send nothing; handleError
        // re-enables it, and on success the countdown keeps it disabled.
        sendButton.setEnabled(false);
        ApiClient.getInstance().sendSmsCode(new TypePhoneParams(regionAndPhone.first, phoneNumber), new ResponseCallback<String>() {
            @Override
            public String parseResponse(String s) {
                return s;
            }

            @Override
            public void onSuccess(String s) {
                onCodeSent();
                remainingSeconds = totalSeconds;
                startCountdown(sendButton);
            }

            @Override
            public void handleError(ApiException2 error) {
                super.handleError(error);
                sendButton.setEnabled(true);
            }
        });
    }

    /**
     * Checked after phone validation and before sending; returning false aborts silently with the
     * button unchanged.
     */
    public boolean canRequestCode() {
        return true;
    }

    /**
     * Removes only the pending tick; countdownTask stays referenced and remainingSeconds is
     * untouched, so the button keeps its current text and state.
     */
    public void stopCountdown() {
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    public abstract void onCodeSent();

    public abstract Pair<Integer, String> getPhoneAndArea();

    /**
     * Worked case: starting at 60, the text shows 59s at once, then 58s down to 1s at one-second
     * ticks; the tick that reaches 0 calls resetCountdown, about 59 seconds after start. A
     * starting value of 1 or less resets immediately.
     */
    public final void startCountdown(TextView button) {
        button.setEnabled(false);
        remainingSeconds--;

        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (--remainingSeconds <= 0) {
                    resetCountdown(button);
                } else {
                    button.setText("重新发送" + remainingSeconds + "s");
                    // The task reposts itself through the field, so stopCountdown can cancel
                    // whichever tick is pending.
                    handler.postDelayed(countdownTask, 1000);
                }
            }
        };

        if (remainingSeconds <= 0) {
            resetCountdown(button);
        } else {
            button.setText("重新发送" + remainingSeconds + "s");
            handler.postDelayed(countdownTask, 1000);
        }
    }

    public void restoreCountdown(LoginSession loginSession, final EditText editText) {
        if (loginSession != null) {
            // Example: a code sent 25.4 s ago gives 25 whole seconds elapsed and 35 remaining;
            // startCountdown then lowers it to 34 and replaces the 35s text set below. Sent 60 s
            // or more ago, the value clamps to 0 and the button is re-enabled.
            long elapsed = System.currentTimeMillis() - loginSession.getSentTime();
            remainingSeconds = (int) Math.max(totalSeconds - elapsed / 1000, 0);

            if (remainingSeconds > 0) {
                if (editText != null) {
                    editText.setText(loginSession.getPhone());
                }
                sendButton.setEnabled(false);
                sendButton.setText("重新发送" + remainingSeconds + "s");
                startCountdown(sendButton);
                return;
            }
        }
        sendButton.setEnabled(true);
        sendButton.setText("获取验证码");
    }

    /**
     * Same computation from a raw timestamp; a value of 0 or less skips it and simply enables the
     * button.
     */
    public void restoreCountdownFrom(long lastSendSmsTime) {
        if (lastSendSmsTime > 0) {
            long elapsed = System.currentTimeMillis() - lastSendSmsTime;
            remainingSeconds = (int) Math.max(totalSeconds - elapsed / 1000, 0);
            if (remainingSeconds > 0) {
                sendButton.setEnabled(false);
                sendButton.setText("重新发送" + remainingSeconds + "s");
                startCountdown(sendButton);
                return;
            }
        }
        sendButton.setEnabled(true);
        sendButton.setText("获取验证码");
    }

    /**
     * Restores the full 60 so that a later startCountdown without reassignment still counts from
     * 59.
     */
    public void resetCountdown(TextView button) {
        stopCountdown();
        remainingSeconds = totalSeconds;
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
