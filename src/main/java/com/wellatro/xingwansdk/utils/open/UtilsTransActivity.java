/*
 * Lets code without its own activity start one for a result. The static launcher puts a
 * serializable delegate into the Intent. The transparent activity reads it back in onCreate and
 * hands itself to it, then sends later activity results to that same delegate. Transitions are set
 * to none both on open and on finish, so the page never shows.
 */
package com.wellatro.xingwansdk.utils.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 透明的中转页：把 onCreate 与 onActivityResult 交给随 Intent 传入的委托处理，
 * 用于在非 Activity 的代码里 startActivityForResult（如网页选择文件）。
 * 清单中需配透明主题。
 */
public class UtilsTransActivity extends Activity {
    public static final String EXTRA_DELEGATE = "extra_delegate";

    /**
     * Stays null when onCreate finished early, which is why onActivityResult checks it before
     * calling.
     */
    public a delegate;

    /**
     * 打开中转页，delegate 须可序列化（随 Intent 传递）
     */
    public static void a(Activity activity, a delegate) {
        Intent intent = new Intent(activity, UtilsTransActivity.class);
        intent.putExtra(EXTRA_DELEGATE, delegate);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the opening animation is suppressed.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_DELEGATE);
        // 没有委托（例如进程被回收后重建）时直接关闭
        if (!(extra instanceof a)) {
            finish();
            return;
        }
        delegate = (a) extra;
        // Nothing in this class finishes the page after this call, so it stays open until the
        // delegate or the system finishes it.
        delegate.onCreated(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the closing animation is also replaced by none.
        overridePendingTransition(0, 0);
    }

    /**
     * 中转页的委托，按需覆写
     */
    public abstract static class a implements Serializable {

        public void onCreated(UtilsTransActivity activity, Bundle savedInstanceState) {
        }

        public void onActivityResult(UtilsTransActivity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
