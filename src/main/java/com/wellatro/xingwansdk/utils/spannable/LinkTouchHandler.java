/*
 * Lets a TextView react to taps on ClickableSpan ranges when this object is its touch listener.
 * onTouch maps the touch point to a character offset through the view's Layout and looks up spans
 * at that offset. It claims down and up events that land on a span and fires the span's onClick on
 * the up. One lazily created instance is shared through getInstance.
 */
package com.wellatro.xingwansdk.utils.spannable;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 1. 实例化一个全局的 LinkTouchHandler 对象，请最好不要在每次的转换的时候都新建一个 LinkTouchHandler 对象，这样很浪费资源。
 * 2. 将 TextView 的 OnTouch 事件交给全局的 LinkTouchHandler.getInstance() 处理,
 * 按下或抬起时若触点落在 ClickableSpan 上则消费该事件, 抬起时执行该 ClickableSpan 的点击事件.
 * <p>
 * 使用 NoUnderlineClickableSpan 代替 ClickableSpan 以去掉下面的下划线
 */
public class LinkTouchHandler extends LinkMovementMethod implements View.OnTouchListener {

    public static LinkTouchHandler instance;

    /**
     * The first call creates the shared instance and later calls return the same object; there is
     * no locking around the null check.
     */
    public static LinkTouchHandler getInstance() {
        if (instance == null) {
            instance = new LinkTouchHandler();
        }
        return instance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isS = false;
        TextView textView = (TextView) view;
        CharSequence text = textView.getText();
        // The text is viewed as a Spannable so that getSpans can be asked for ClickableSpans at
        // the touched offset.
        Spannable str = Spannable.Factory.getInstance().newSpannable(text);
        int n = event.getAction();
        if (n == MotionEvent.ACTION_UP || n == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by subtracting total padding and
            // adding scroll, e.g. x=50 with 10px left padding and scrollX 0 gives 40.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] span = str.getSpans(off, off, ClickableSpan.class);
            // Claiming the down as well as the up keeps the gesture with this listener; only the
            // first span found at the offset is clicked.
            if (span.length != 0) {
                if (n == MotionEvent.ACTION_UP) {
                    span[0].onClick(textView);
                }
                isS = true;
            }
        }
        return isS;
    }
}
