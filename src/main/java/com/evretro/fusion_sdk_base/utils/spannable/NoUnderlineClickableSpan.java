/*
 * Clickable text span that leaves click handling abstract but draws its text without an underline.
 */
package com.evretro.fusion_sdk_base.utils.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 用来实现点击后无下划线
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
