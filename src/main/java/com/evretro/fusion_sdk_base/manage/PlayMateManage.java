/*
 * Holds a fixed list of feature plugins, added in the order init, login, role and pay, and routes
 * requests to them by PlayMateType. execute passes its arguments unchanged to each plugin whose
 * type matches; PlayMateFunctionSdk uses it for pay and role reporting.
 */
package com.evretro.fusion_sdk_base.manage;

import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.imp.plug.BasePluginManage;
import com.evretro.fusion_sdk_base.imp.plug.PluginManageInit;
import com.evretro.fusion_sdk_base.imp.plug.PluginManageLogin;
import com.evretro.fusion_sdk_base.imp.plug.PluginManagePay;
import com.evretro.fusion_sdk_base.imp.plug.PluginManageRole;

import java.util.ArrayList;

/**
 * 功能模块统一管理类
 */
public class PlayMateManage {

    public static volatile PlayMateManage instance;

    public final ArrayList plugins;

    public PlayMateManage(){
        plugins = new ArrayList();
        plugins.add(new PluginManageInit());
        plugins.add(new PluginManageLogin());
        plugins.add(new PluginManageRole());
        plugins.add(new PluginManagePay());
    }

    public static PlayMateManage getInstance(){
        if(instance == null){
            synchronized (PlayMateManage.class){
                if(instance == null){
                    instance =new PlayMateManage();
                }
            }
        }
        return instance;
    }

    public void execute(PlayMateType type, Object... args){
        if(plugins != null && plugins.size()>0){
            // The raw list is read as BasePluginManage elements. Null entries are skipped, and a
            // type with no matching plugin does nothing.
            for (BasePluginManage mManage :(ArrayList<BasePluginManage>) plugins) {
                if(mManage != null && mManage.getType() == type){
                    mManage.exectue(args);
                }
            }
        }
    }
}
