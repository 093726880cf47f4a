package com.qk.js.shell.model3;

public final class R {
	private R() {}
	public static final class drawable {
		private drawable() {}
		public static final int icon = 0x7f060000;
		public static final int qk_game_load01 = 0x7f060001;
		public static final int qk_game_load02 = 0x7f060002;
		public static final int qk_game_load03 = 0x7f060003;
		public static final int qk_game_load04 = 0x7f060004;
		public static final int qk_game_load05 = 0x7f060005;
		public static final int qk_game_load06 = 0x7f060006;
		public static final int qk_game_load07 = 0x7f060007;
		public static final int qk_game_load08 = 0x7f060008;
		public static final int qk_game_loadbg = 0x7f060009;
		public static final int qk_game_loading = 0x7f06000a;
		public static final int qk_url_back = 0x7f06000b;
		public static final int splash_img_0 = 0x7f06000c;
	}

	public static final class id {
		private id() {}
		public static final int iv_last_splash = 0x7f070000;
		public static final int iv_url_back = 0x7f070001;
		public static final int myProgressBar = 0x7f070002;
		public static final int qk_img_loading = 0x7f070003;
		public static final int rl_webview = 0x7f070004;
		public static final int wb_main_game = 0x7f070005;
		public static final int wv_url = 0x7f070006;
	}

	public static final class layout {
		private layout() {}
		public static final int activity_main = 0x7f0a0000;
		public static final int qk_game_view_loading = 0x7f0a0001;
	}

	public static final class string {
		private string() {}
		public static final int app_name = 0x7f0c0000;
	}

	public static final class style {
		private style() {}

		public static final int Animation = 0x7f0d0000;
		public static final int SplashTheme = 0x7f0d0001;
		public static final int qk_game_style_loading = 0x7f0d0002;
	}
}
