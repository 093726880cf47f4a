/*
 * Replaces the process-wide uncaught exception handler with one shared instance that records
 * crashes to disk. init must run before any crash, since it keeps the application context used for
 * the toast and device info and remembers the previous handler. On a crash, handleCrash shows a
 * toast from a new thread and collectDeviceInfo adds version and Build fields to infoMap.
 * saveCrashLog then writes those entries and the stack traces to a timestamped file in the crash
 * directory. Finally uncaughtException waits and ends the process.
 */
package com.wellatro.xingwansdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    public static CrashHandler instance = new CrashHandler();
    //程序的Context对象
    public Context context;
    //用来存储设备信息和异常信息
    public Map infoMap = new HashMap();
    //用于格式化日期,作为日志文件名的一部分
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The previous handler is saved before being replaced, so a crash not handled here can
        // still be passed on to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleCrash returns true for every non-null throwable. The previous handler therefore
        // runs only when ex is null; otherwise the process is ended here.
        if (!handleCrash(ex) && defaultHandler != null) {
            LogUtils.log( "系统默认异常处理器来处理未捕捉的异常");
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast about three seconds on screen before the process is
                // killed. The log file has already been written by then.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    public final boolean handleCrash(final Throwable ex) {
        LogUtils.log("自定义错误处理");
        if (ex == null) {
            return false;
        }
        // A Toast needs a thread with a Looper, so a fresh thread prepares one and runs its loop
        // to show the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉,游戏出现异常!", Toast.LENGTH_LONG).show();
                LogUtils.log("游戏出现异常  " + ex.getMessage());
                Looper.loop();
            }
        }).start();
        // Runs on the crashing thread, so the file is written before uncaughtException starts its
        // pause.
        handleException(ex);

        return true;
    }

    public void handleException(Throwable ex) {
        this.collectDeviceInfo(this.context);
        this.saveCrashLog(ex);
    }

    public final String saveCrashLog(Throwable ex) {
        LogUtils.log("保存错误信息到文件中");
        StringBuffer crashInfo = new StringBuffer();
        // Device entries come first, one "key=value" per line, followed by the stack trace.
        Set<Map.Entry> infoSet = infoMap.entrySet();
        for (Map.Entry infoEntity : infoSet) {
            String key = (String) infoEntity.getKey();
            String value = (String) infoEntity.getValue();
            crashInfo.append(key + "=" + value + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable couse = ex.getCause();
        // Each cause's trace is printed after the top one, walking the chain until getCause
        // returns null.
        while (couse != null) {
            couse.printStackTrace(printWriter);
            couse = couse.getCause();
        }
        printWriter.close();
        String stringWrite = writer.toString();
        LogUtils.log(stringWrite);
        crashInfo.append(stringWrite);
        try {
            long timeMillis = System.currentTimeMillis();
            String formatInfo = dateFormat.format(new Date());
            // The file name is the formatted time, a dash, the epoch milliseconds and ".log".
            String fileName = formatInfo + "-" + timeMillis + ".log";
            String crashFilePath = AppUtils.getApplication().getFilesDir() + File.separator + "crash" + File.separator +
                    context.getPackageName()
                    + File.separator;
            LogUtils.log(".........   日志文件路径  " + crashFilePath);
            // Called to make sure the directory exists. Null means it could not be made, and
            // nothing is written.
            File crashFileDir = AppUtils.getCrashDir();
            if (crashFileDir == null) return null;
            FileOutputStream fos = new FileOutputStream(crashFilePath+fileName);
            fos.write(crashInfo.toString().getBytes());
            fos.close();
            // Returns only the file name, not the full path, or null if writing failed.
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }

    public void collectDeviceInfo(Context ctx) {
        LogUtils.log("收集设备参数信息");
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Every field declared on Build is read by reflection. A field whose value is null makes
        // toString throw; that field is logged and skipped, and the loop goes on.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infoMap.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

}
