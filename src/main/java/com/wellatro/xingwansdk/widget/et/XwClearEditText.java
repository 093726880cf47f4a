/*
 * Composite input box. It inflates a named layout into itself, finds the inner EditText and the
 * clear button by name, applies any cet_* attributes, and then wires its listeners. One method
 * decides the button's visibility and is called on every text change, on every focus change, and
 * once at the end of setup. getEditText exposes the inner field; setting a new focus listener on
 * that field replaces this one, so the button would stop reacting to focus.
 */
package com.wellatro.xingwansdk.widget.et;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

/**
 * Input box with a clear button: layout "xw_layout_edit_clear" holds the EditText "clear_text" and
 * the ImageView "iv_clear". The button shows only while the box has focus and holds text; a tap on
 * it empties the box. Attributes cet_* style the inner EditText.
 */
public class XwClearEditText extends FrameLayout {

    public EditText editText;
    public ImageView clearView;

    public XwClearEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public XwClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public XwClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's views as children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "xw_layout_edit_clear"), this);
        editText = AppUtils.findViewByName(this, "clear_text");
        clearView = AppUtils.findViewByName(this, "iv_clear");
        // Only the XML constructors pass attributes; the one-argument constructor keeps the
        // layout's defaults.
        if (attrs != null) {
            applyAttributes(context, attrs);
        }

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the button because the
                // text is now empty.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this callback does anything, because visibility depends only on the final
                // text.
                updateClearVisibility();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the button even when text is present; regaining focus shows
                // it again if there is text.
                updateClearVisibility();
            }
        });
        // No listener has fired yet, so this call sets the starting state: the button is hidden
        // unless the field already has focus and text.
        updateClearVisibility();
    }

    /**
     * Each attribute is read on its own, because obtainStyledAttributes expects a sorted id array
     * and the ids here are resolved by name at run time.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        // Each TypedArray holds one entry at index 0 and is recycled before the next one is
        // obtained.
        TypedArray a = obtainAttribute(context, attrs, "cet_hint");
        if (a.hasValue(0)) {
            editText.setHint(a.getString(0));
        }
        a.recycle();

        a = obtainAttribute(context, attrs, "cet_hintColor");
        if (a.hasValue(0)) {
            editText.setHintTextColor(a.getColor(0, 0));
        }
        a.recycle();

        a = obtainAttribute(context, attrs, "cet_textColor");
        if (a.hasValue(0)) {
            editText.setTextColor(a.getColor(0, 0));
        }
        a.recycle();

        a = obtainAttribute(context, attrs, "cet_textSize");
        if (a.hasValue(0)) {
            // The value is a dimension already converted to pixels.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, 0));
        }
        a.recycle();

        a = obtainAttribute(context, attrs, "cet_maxLength");
        if (a.hasValue(0)) {
            // setFilters replaces any filters set on the inner EditText by the layout. Example: a
            // cet_maxLength of 11 stops input at 11 characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(a.getInt(0, 0))});
        }
        a.recycle();

        a = obtainAttribute(context, attrs, "cet_src");
        if (a.hasValue(0)) {
            Drawable drawable = a.getDrawable(0);
            clearView.setImageDrawable(drawable);
        }
        a.recycle();

        // Unset paddings keep the EditText's own values.
        int start = readPixelSize(context, attrs, "cet_paddingStart", editText.getPaddingStart());
        int top = readPixelSize(context, attrs, "cet_paddingTop", editText.getPaddingTop());
        int end = readPixelSize(context, attrs, "cet_paddingEnd", editText.getPaddingEnd());
        int bottom = readPixelSize(context, attrs, "cet_paddingBottom", editText.getPaddingBottom());
        // Relative padding makes start and end follow the layout direction, so in a right-to-left
        // layout start is the right edge.
        editText.setPaddingRelative(start, top, end, bottom);
    }

    public final TypedArray obtainAttribute(Context context, AttributeSet attrs, String name) {
        // getIdentifier looks the name up as an attr in the app's own package and returns 0 when
        // no attribute with that name exists.
        int attrId = ResourceUtils.getResources(context).getIdentifier(name, "attr", context.getPackageName());
        return context.obtainStyledAttributes(attrs, new int[]{attrId});
    }

    public final int readPixelSize(Context context, AttributeSet attrs, String name, int defValue) {
        TypedArray a = obtainAttribute(context, attrs, name);
        // The value is rounded to whole pixels and defValue is returned when the attribute is
        // missing. Example: 12dp at density 2 gives 24 px.
        int value = a.getDimensionPixelSize(0, defValue);
        a.recycle();
        return value;
    }

    public final void updateClearVisibility() {
        // Both conditions must hold. Text with no focus hides the button, and so does focus with
        // empty text.
        boolean show = editText.hasFocus() && !TextUtils.isEmpty(editText.getText());
        clearView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public EditText getEditText() {
        return editText;
    }
}
