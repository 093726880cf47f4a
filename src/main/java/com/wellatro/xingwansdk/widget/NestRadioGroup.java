package com.wellatro.xingwansdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup that also manages RadioButtons nested inside child layouts (for example a button
 * wrapped in a FrameLayout together with its red dot). At most one button is checked at a time,
 * and the listener fires whenever the checked button changes, including through
 * RadioButton.setChecked(true) called from code.
 */
public class NestRadioGroup extends LinearLayout {

    /**
     * Id of the checked button, -1 when none is checked.
     */
    public int checkedId = -1;
    /**
     * Set while this group unchecks the previous button, so that change is not taken for a new
     * selection.
     */
    public boolean protectFromCheckedChange = false;
    public OnCheckedChangeListener onCheckedChangeListener;
    /**
     * One listener shared by all tracked buttons. It replaces any listener the page set on a
     * button itself.
     */
    public CompoundButton.OnCheckedChangeListener childOnCheckedChangeListener = new CheckedStateTracker();

    public NestRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical; from XML, orientation comes from the attributes.
        setOrientation(VERTICAL);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // Only direct children added to or removed from this group reach this listener.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Inflation adds a nested layout after its own children, so the buttons inside it
                // are already there and are found by the recursive walk.
                trackRadioButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                untrackRadioButtons(child);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A button checked in XML is marked checked again so the group's state and the button's
        // agree, as RadioGroup does.
        if (checkedId != -1) {
            protectFromCheckedChange = true;
            // The guard stops the tracker from treating this call as a new selection.
            setCheckedStateForView(checkedId, true);
            protectFromCheckedChange = false;
            // Fires the listener with the selection made during inflation.
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A button added already checked becomes the group's selection; any earlier one is
        // unchecked.
        RadioButton checked = findCheckedRadioButton(child);
        if (checked != null) {
            protectFromCheckedChange = true;
            if (checkedId != -1) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            if (checked.getId() == View.NO_ID) {
                // Give it an id so setCheckedStateForView can find it later.
                checked.setId(View.generateViewId());
            }
            setCheckedId(checked.getId());
        }
        // Tracking happens in here through the hierarchy listener, after the selection is
        // recorded, so the tracker never sees this checked state.
        super.addView(child, index, params);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public final void setCheckedId(int id) {
        // The listener fires on every call, even when the id has not changed.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public final void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found as well.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public final void trackRadioButtons(View view) {
        if (view instanceof RadioButton) {
            if (view.getId() == View.NO_ID) {
                // Every tracked button needs a distinct id, because the group finds buttons only
                // by id.
                view.setId(View.generateViewId());
            }
            ((RadioButton) view).setOnCheckedChangeListener(childOnCheckedChangeListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackRadioButtons(group.getChildAt(i));
            }
        }
    }

    public final void untrackRadioButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                untrackRadioButtons(group.getChildAt(i));
            }
        }
    }

    public final RadioButton findCheckedRadioButton(View view) {
        if (view instanceof RadioButton) {
            return ((RadioButton) view).isChecked() ? (RadioButton) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton found = findCheckedRadioButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking is driven by this group, so only a button becoming checked counts.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            int id = buttonView.getId();
            protectFromCheckedChange = true;
            // Skip the button that was just checked, so it is not unchecked again.
            if (checkedId != -1 && checkedId != id) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            setCheckedId(id);
        }
    }

    /**
     * 选中项变化回调
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
