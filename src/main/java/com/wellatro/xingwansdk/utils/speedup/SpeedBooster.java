/*
 * Bridges the SDK to an external speed library. start initializes it with a fixed key/value
 * source, and applySpeed turns a requested level into the library's rate. Both do nothing unless
 * the session's server info exists and has speed-up enabled. Any Exception or Error from the
 * library is swallowed, so a missing or failing library never reaches callers. The static flags
 * are plain state with accessors.
 */
package com.wellatro.xingwansdk.utils.speedup;

import android.content.Context;

import com.obrevex.speedlib.AiShouYou;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.obfuscated.KeyValueSource;
import com.wellatro.xingwansdk.utils.LogUtils;

/**
 * 游戏加速功能, 仅在服务器信息开启加速时生效
 */
public abstract class SpeedBooster {

    public static boolean enabled;
    public static boolean running;
    public static float speedMultiplier = 1;

    // 将加速等级转换为底层倍率
    public static float levelToRate(int level) {
        // Levels below 1 and level 1 map to 1.0, levels 2 to 10 add 0.25 per step up to 3.25, and
        // above 10 the rate is level/2, so 11 gives 5.5 and 20 gives 10.
        if (level < 1) {
            return 1f;
        }

        switch (level) {
            case 1:
                return 1f;
            case 2:
                return 1.25f;
            case 3:
                return 1.5f;
            case 4:
                return 1.75f;
            case 5:
                return 2f;
            case 6:
                return 2.25f;
            case 7:
                return 2.5f;
            case 8:
                return 2.75f;
            case 9:
                return 3f;
            case 10:
                return 3.25f;
            default:
                return level / 2f;
        }
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    // 初始化加速库
    public static void start(Context context) {
        // The server check is repeated in start and applySpeed, so each call is a no-op until
        // server info is loaded with speed-up on.
        if (SessionState.getServerInfo() != null && SessionState.getServerInfo().isSpeedUpEnabled()) {
            // Catching Error as well as Exception covers linkage errors such as
            // NoClassDefFoundError when the library classes are absent at runtime.
            try {
                AiShouYou.start(context, new KeyValueSource() {
                    @Override
                    public String getKey() {
                        return "WANCMS_GAMEID";
                    }

                    @Override
                    public String getValue() {
                        return "http://127.0.0.1/api/jiasu/index?";
                    }
                });
            } catch (Exception | Error e) {
                // 加速库不可用时忽略
            }
        }
    }

    // 按加速等级设置底层倍率
    public static void applySpeed(float speed) {
        if (SessionState.getServerInfo() != null && SessionState.getServerInfo().isSpeedUpEnabled()) {
            try {
                // The cast truncates, so a requested 2.9 becomes level 2 and rate 1.25.
                float p = levelToRate((int) speed);
                LogUtils.debug("设置加速器 要求倍率 " + speed + "   底层倍率" + p);
                AiShouYou.aiShouYouSpeed(p);
            } catch (Exception | Error e) {
                // 加速库不可用时忽略
            }
        }
    }

    public static boolean getRunning() {
        return running;
    }

    public static void setRunning(boolean r) {
        running = r;
    }
}
