/*
 * Sends a repeating heartbeat. Calling start cancels any earlier Timer and schedules a new one. On
 * each tick, the timer posts a task that sends a heartbeat through ApiClient with an empty
 * callback. Calling release stops the timer and drops the lazily created singleton.
 */
package com.wellatro.xingwansdk.manager;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.EmptyCallback2;
import com.wellatro.xingwansdk.utils.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UserManager {

    public static UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public Timer timer = null;
    public int intervalMillis = 1000 * 5; // 默认5秒

    /**
     * For example, start(30) sets intervalMillis to 30000, so the first heartbeat comes after 30
     * seconds and then every 30 seconds. A value of 0 gives a zero period, which Timer.schedule
     * rejects with an exception.
     */
    public void start(final int seconds) {
        // Stopping first keeps at most one timer running per instance.
        stop();
        intervalMillis = seconds * 1000;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only hands the request to ThreadUtils with a 10 ms delay, so
                // the request runs wherever ThreadUtils posts it.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("运行了！时间为:" + seconds);
                        ApiClient.getInstance().sendHeartbeat(0, new EmptyCallback2());
                    }
                },10L);
            }
        }, (long) intervalMillis, (long) intervalMillis);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
