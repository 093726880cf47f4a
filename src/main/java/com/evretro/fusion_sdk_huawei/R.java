package com.evretro.fusion_sdk_huawei;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int emui_color_gray_1 = 2130968757;
        public static int emui_color_gray_10 = 2130968758;
        public static int emui_color_gray_7 = 2130968759;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131492864;
    }
}
