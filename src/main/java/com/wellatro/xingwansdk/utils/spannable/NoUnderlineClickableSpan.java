/*
 * ClickableSpan base whose drawing turns the underline off, while subclasses still supply onClick.
 */
package com.wellatro.xingwansdk.utils.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
    }
}
