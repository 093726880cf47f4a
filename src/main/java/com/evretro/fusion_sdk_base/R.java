package com.evretro.fusion_sdk_base;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int play_mate_bg_default_toast = 0x7f060077;
        public static int play_mate_shape_10_white = 0x7f060078;
        public static int play_mate_shape_19_main = 0x7f060079;
        public static int play_mate_shape_19_main_stroke = 0x7f06007a;
        private drawable() {
        }
    }

    public static final class id {
        public static int tv_msg = 0x7f070176;
        public static int tv_toast = 0x7f0701a4;
        private id() {
        }
    }

    public static final class layout {
        public static int dialog_play_mate_privacy = 0x7f0a0020;
        public static int layout_play_mate_default_toast = 0x7f0a0022;
        private layout() {
        }
    }

    public static final class mipmap {
        public static int play_mate_icon_round = 0x7f0b0001;
        private mipmap() {
        }
    }

    public static final class style {
        public static int ActivityTranslucent = 0x7f0d0003;
        public static int FusionBaseFullTheme = 0x7f0d00a9;
        public static int FusionBaseTheme = 0x7f0d00aa;
        private style() {
        }
    }
}
