package com.evretro.fusion_sdk_base.utils;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds the privacy dialog text segment by segment. The caller sets the fields of the next
 * segment, and each newSegment call appends the segment set so far to result, then clears text,
 * color and clickListener for the next one.
 */
public class PrivacyDialogBuilder {
    /**
     * Stands for "no colour set"; no caller uses this nearly opaque white.
     */
    private static final int COLOR_NONE = 0xFEFFFFFF;

    /**
     * Kind of the segment; 0 is text, the only kind callers add.
     */
    public int type = 0;
    public CharSequence text;
    public int color = COLOR_NONE;
    public ClickableSpan clickListener;
    /**
     * Set by the caller once the last segment is flushed.
     */
    public boolean end = false;
    /**
     * Holds every flushed segment; newSegment only appends, so segments appear in call order.
     */
    public PrivacyText result = new PrivacyText();

    /**
     * Flushes the pending segment, if any: its text, a ForegroundColorSpan when a colour was set,
     * and the click span when one was set.
     */
    public void newSegment() {
        if (text != null) {
            // Span bounds example: result "ab" plus text "cd" gives start 2 and stop 4.
            int start = result.length();
            result.append(text);
            int stop = result.length();
            if (color != COLOR_NONE) {
                // EXCLUSIVE_EXCLUSIVE keeps text appended by later segments outside this span.
                result.setSpan(new ForegroundColorSpan(color), start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clickListener != null) {
                result.setSpan(clickListener, start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Cleared even when text was null, so a colour or listener set without text is dropped.
        // type is not reset.
        text = null;
        color = COLOR_NONE;
        clickListener = null;
    }
}
