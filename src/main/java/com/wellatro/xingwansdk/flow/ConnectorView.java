/*
 * Overlays a toolbar that records touches and replays them. Touches on the overlay outside the
 * button container are recorded while recording is on and are forwarded to the host activity's
 * window. Execute hands the recorded list to a background thread. That thread sleeps between
 * events and posts each rebuilt MotionEvent to the UI thread, which dispatches it back into the
 * overlay. Stop interrupts that thread, and the button visibilities track the idle, recording and
 * replaying states.
 */
package com.wellatro.xingwansdk.flow;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectorView extends FrameLayout {
    /**
     * Must be set by the owner for touches to reach the activity's window; while null they are
     * only recorded.
     */
    public Activity activity;
    /**
     * Filled on the UI thread while recording and iterated by the replay thread; cleared each time
     * recording starts.
     */
    public final List<RecordedEvent> events = new ArrayList<>();

    public boolean recording;
    public LinearLayout container;
    public TextView startButton, executeButton, stopButton;
    public View rootView;
    public ConnectorView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        int layoutId = getResources().getIdentifier("xw_layout_connector_view", "layout", context.getPackageName());
        // With a non-null root and attachToRoot true, inflate returns the root, so rootView is
        // this overlay.
        rootView = LayoutInflater.from(context).inflate(layoutId, this);

        startButton = rootView.findViewById(ResourceUtils.getViewId("tv_start"));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a recording discards the previous take and hides execute until the
                // recording ends.
                if (!recording) {
                    events.clear();
                    ToastUtils.showShortToast("开始录制");
                    recording = true;
                    executeButton.setVisibility(GONE);
                } else {
                    ToastUtils.showShortToast("结束录制");
                    recording = false;
                    executeButton.setVisibility(VISIBLE);
                }
            }
        });

        executeButton = rootView.findViewById(ResourceUtils.getViewId("tv_execute"));
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.isEmpty(events)) {
                    ToastUtils.showShortToast("当前录制事件为空");
                    return;
                }
                // Replaying into rootView sends each event through the same touch listener, so
                // events outside the container reach the activity again.
                startReplay(rootView, events);
                startButton.setVisibility(GONE);
                stopButton.setVisibility(VISIBLE);

            }
        });

        stopButton = rootView.findViewById(ResourceUtils.getViewId("tv_stop"));
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopReplay();
                executeButton.setVisibility(GONE);
                stopButton.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
            }
        });

        container = rootView.findViewById(ResourceUtils.getViewId("layout_container"));


        rootView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.log(new Object[]{"1111111111"});
                // Touches inside the container end here and are neither recorded nor forwarded.
                if(isTouchInside(container,event)){
                    LogUtils.log(new Object[]{"22222222"});
                    return true;
                }else {
                    if (recording)
                        recordEvent(event);
                    if (activity != null) {
                        activity.getWindow().getDecorView().dispatchTouchEvent(event);
                        LogUtils.log(new Object[]{"333333"});
                    }
                }
                // Not claiming the event means later events of the same gesture may not reach this
                // listener.
                return false;
            }
        });

    }

    public final void recordEvent(MotionEvent event){
        // Stores the record time from uptimeMillis rather than the event's own time; replay uses
        // only the gaps between these stamps.
        long timeStamp = SystemClock.uptimeMillis();
        RecordedEvent recordedEvent = new RecordedEvent(event.getAction(),event.getX(),event.getY(),timeStamp);
        events.add(recordedEvent);
    }


    public final void startReplay(final View rootView, final List<RecordedEvent> events) {
        // Interrupts any replay still running before starting a new one.
        stopReplay();
        replayThread = new Thread(()->replayEvents(events,rootView));
        replayThread.start();
    }

    public Thread replayThread;
    private void replayEvents(List<RecordedEvent> events,final View view) {
        long lastTimeStamp = 0;
        for (RecordedEvent event : events){
            if(Thread.currentThread().isInterrupted()){
                // 线程被请求停止，直接退出
                Log.e("QAQ","线程执行任务时停止");
                break;
            }

            if (lastTimeStamp > 0){
                // The first event plays at once and each later one waits for its gap: stamps 1000,
                // 1040 and 1100 give waits of 0, 40 and 60 ms.
                long delay = event.timestamp - lastTimeStamp;
                if(delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // 处理中断异常
                        Thread.currentThread().interrupt(); // 重新设置中断标志位
                        Log.e("QAQ","线程休眠时 被停止");
                        return;
                    }
                }
            }
            lastTimeStamp = event.timestamp;
            // The recorded stamp serves as both down time and event time, with meta state 0.
            final MotionEvent simulatedEvent = MotionEvent.obtain(lastTimeStamp,lastTimeStamp,event.action,event.x,event.y,0);
            // Dispatch happens on the UI thread; this thread does not wait for delivery before
            // timing the next event.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.dispatchTouchEvent(simulatedEvent);
                    LogUtils.log(new Object[]{"事件   "+simulatedEvent.getAction()+"   "+simulatedEvent.getX()+"   "+simulatedEvent.getY()});
                }
            });
        }
    }
    public void stopReplay(){
        // Only signals the thread; it stops at its next interrupt check or during a sleep.
        if(replayThread != null && replayThread.isAlive()){
            replayThread.interrupt();
        }
    }

    public static class RecordedEvent {
        public int action;
        public float x, y;
        public long timestamp;

        public RecordedEvent(int action, float x, float y, long timestamp) {
            this.action = action;
            this.x = x;
            this.y = y;
            this.timestamp = timestamp;
        }
    }


    /**
     * Compares the event's coordinates with the container's position in the window; every
     * comparison is strict, so points on the border count as outside.
     */
    public final boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[]{0,0};
        view.getLocationInWindow(location);
        return event.getX() > location[0] &&
                event.getX() < location[0] + view.getWidth() &&
                event.getY() > location[1] &&
                event.getY() < location[1] + view.getHeight();
    }
}
