package com.caltelin;

//游戏中的功能都会放到FuncType中，使用callFuction进行调用
public class FuncType {

  // 未定义
  public static final int UNDEFIEND = 0;

  // 进入论坛
  public static final int ENTER_BBS = 101;

  // 进入平台
  public static final int ENTER_PLATFORM = 102;

  // 显示悬浮窗
  public static final int SHOW_TOOLBAR = 103;

  // 隐藏悬浮窗
  public static final int HIDE_TOOLBAR = 104;

  // 实名注册
  public static final int REAL_NAME_REGISTER = 105;

  // 防沉迷查询
  public static final int ANTI_ADDICTION_QUERY = 106;

  // 切换账号
  public static final int SWITCH_ACCOUNT = 107;

  // 分享
  public static final int SHARE = 108;

  // 自定义功能
  public static final int CUSTOM = 109;

  // 打开闪屏页
  public static final int SPLASH = 120;
}
