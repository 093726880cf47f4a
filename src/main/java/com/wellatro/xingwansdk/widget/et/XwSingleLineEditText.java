package com.wellatro.xingwansdk.widget.et;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText kept to one line: typed or pasted line breaks are dropped and long text scrolls
 * sideways. The transformation method is left alone, so password masking set by the page still
 * applies.
 */
public class XwSingleLineEditText extends AppCompatEditText {

    public XwSingleLineEditText(Context context) {
        super(context);
        initSingleLine();
    }

    public XwSingleLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSingleLine();
    }

    public XwSingleLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSingleLine();
    }

    public final void initSingleLine() {
        // setMaxLines is used instead of setSingleLine, which leaves the transformation method as
        // the page set it.
        setMaxLines(1);
        setHorizontallyScrolling(true);
        // Added after the filters from XML (such as maxLength), which stay in place.
        InputFilter[] old = getFilters();
        // The existing filters keep their order, and this one runs last.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Scan first and build a copy only when a line break is present.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c == '\n' || c == '\r') {
                        // The copy is plain text, so spans on pasted text are lost whenever a
                        // break is removed.
                        StringBuilder sb = new StringBuilder();
                        for (int j = start; j < end; j++) {
                            char k = source.charAt(j);
                            if (k != '\n' && k != '\r') {
                                sb.append(k);
                            }
                        }
                        // This replaces source[start, end) with the same characters minus every \n
                        // and \r.
                        return sb;
                    }
                }
                // null keeps the input as typed.
                return null;
            }
        };
        setFilters(filters);
    }
}
