/*
 * Builds styled text in steps. append holds one piece of text, the setters record styles for it,
 * and the next append or create writes that piece into the shared builder with one span for each
 * style that was set. All style fields reset after each write, so styles never carry over to the
 * next piece.
 */
package com.wellatro.xingwansdk.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * 富文本拼接：每个 set 方法作用于最近一次 append 的文本，
 * 例如 append("¥").setProportion(0.8f).append("19.99").create() 只缩小 "¥"
 */
public class SpanUtils {
    /**
     * create returns this same object every time, so an append after create keeps adding to text
     * that was already returned.
     */
    public final SpannableStringBuilder builder = new SpannableStringBuilder();

    /** 尚未写入 builder 的最后一段文本及其样式 */
    public CharSequence text;
    public boolean hasForegroundColor;
    public int foregroundColor;
    public boolean bold;
    /**
     * -1 means unset, both here and for proportion, so a size or ratio of exactly -1 cannot be
     * applied.
     */
    public int fontSize = -1;
    public boolean fontSizeIsDp;
    public float proportion = -1;
    public ClickableSpan clickSpan;

    public SpanUtils append(CharSequence text) {
        // The previous piece is written out first; otherwise replacing text would drop it. Setters
        // called before the first append survive this call, because applyLast returns early
        // without resetting them, so they style the first piece.
        applyLast();
        this.text = text;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        this.hasForegroundColor = true;
        this.foregroundColor = color;
        return this;
    }

    public SpanUtils setBold() {
        this.bold = true;
        return this;
    }

    /**
     * @param isSp true 时 size 按屏幕密度换算（同 dp），false 时为 px
     */
    public SpanUtils setFontSize(int size, boolean isSp) {
        this.fontSize = size;
        this.fontSizeIsDp = isSp;
        return this;
    }

    /**
     * 相对字号，0.8 表示当前字号的 80%
     */
    public SpanUtils setProportion(float proportion) {
        this.proportion = proportion;
        return this;
    }

    /**
     * 点击生效需要 TextView 设置 MovementMethod，如 LinkTouchHandler
     */
    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        this.clickSpan = clickSpan;
        return this;
    }

    public SpannableStringBuilder create() {
        applyLast();
        return builder;
    }

    public final void applyLast() {
        if (text == null) {
            return;
        }
        // start and end cover only the text just appended, so each span styles exactly this piece.
        // SPAN_EXCLUSIVE_EXCLUSIVE stops a span from growing when later pieces are appended right
        // after it.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (hasForegroundColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (fontSize != -1) {
            // fontSizeIsDp becomes AbsoluteSizeSpan's dip flag, so true scales the size by screen
            // density.
            builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
        }
        if (proportion != -1) {
            builder.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
        }
        if (clickSpan != null) {
            builder.setSpan(clickSpan, start, end, flag);
        }
        // Clearing text lets a second create call, or a create with no append, add nothing.
        text = null;
        hasForegroundColor = false;
        bold = false;
        fontSize = -1;
        fontSizeIsDp = false;
        proportion = -1;
        clickSpan = null;
    }
}
