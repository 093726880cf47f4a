/*
 * Tracks shown dialogs per Context in one map and one DialogListener per Context in another,
 * notifying the listener as dialogs are added, removed or cleared. A dialog whose context is a
 * ContextThemeWrapper with no listener of its own reaches the listener of the wrapped base
 * context. When a context's list empties, clearContext drops both its list and its listener and
 * sends onDialogsCleared. getInstance returns a single double-checked instance.
 */
package com.wellatro.xingwansdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogManager {

    /**
     * Raw maps from Context to a List of Dialog and from Context to DialogListener; keys hold
     * their contexts strongly until cleared.
     */
    public HashMap contextDialogs;
    public HashMap dialogListeners;

    public static volatile DialogManager instance;

    public DialogManager() {
        contextDialogs = new HashMap();
        dialogListeners = new HashMap();
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null)
                    instance = new DialogManager();
            }
        }
        return instance;
    }


    public void addDialog(Context context, Dialog dialog) {
        List list = (List) contextDialogs.get(context);
        if (list == null) {
            list = new ArrayList();
        }
        list.add(dialog);
        contextDialogs.put(context, list);

        DialogListener dialogListener = null;
        // Example: a dialog built on a theme wrapper around activity A, with only A registered, is
        // stored under the wrapper but reported to A's listener.
        if (context instanceof ContextThemeWrapper && !dialogListeners.containsKey(context)) {
            Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
            dialogListener = (DialogListener) dialogListeners.get(baseContext);
        } else {
            dialogListener = (DialogListener) dialogListeners.get(context);
        }
        if (dialogListener != null) {
            dialogListener.onDialogAdded(dialog);
        }
    }


    public void removeDialog(Context context, Dialog dialog) {
        List list = (List) contextDialogs.get(context);
        if (list != null) {
            list.remove(dialog);


            DialogListener dialogListener = null;
            if (context instanceof ContextThemeWrapper && !dialogListeners.containsKey(context)) {
                Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
                dialogListener = (DialogListener) dialogListeners.get(baseContext);
            } else {
                dialogListener = (DialogListener) dialogListeners.get(context);
            }
            if (dialogListener != null) {
                dialogListener.onDialogRemoved(dialog);
            }
        }
        // Also reached when the context had no list. clearContext then removes only that exact
        // key's listener, so a listener registered under a base context survives removals made
        // under a wrapper.
        if (CollectionUtils.isEmpty(list)) {
            clearContext(context);
        }
    }


    public List getDialogs(Context context) {
        // Dialogs are added under their own context, a theme wrapper around the activity, so the
        // lists whose key wraps the given context are collected as well.
        List list = new ArrayList();
        for (Object key : contextDialogs.keySet()) {
            // Compares by identity and unwraps only one level of wrapping.
            if (key == context || (key instanceof ContextThemeWrapper && ((ContextThemeWrapper) key).getBaseContext() == context)) {
                list.addAll((List) contextDialogs.get(key));
            }
        }
        return list;
    }


    public void dismissAll(Context context) {
        List list = getDialogs(context);
        if (!CollectionUtils.isEmpty(list)) {
            // Dismiss runs over a copy, so a dismiss handler calling removeDialog cannot disturb
            // the iteration.
            for (Object dialog : list) {
                ((Dialog) dialog).dismiss();
            }
        }
        // Clears only the exact key passed in, not the wrapper keys collected by getDialogs.
        clearContext(context);
    }


    public void clearContext(Context context) {
        try {
            contextDialogs.remove(context);
            DialogListener dialogListener = (DialogListener) dialogListeners.remove(context);
            if (dialogListener != null) {
                dialogListener.onDialogsCleared();
            }
        } catch (Exception e) {

        }


    }


    public void setDialogListener(boolean add, Context context, DialogListener listener) {
        if (listener == null) return;
        LogUtils.log("...............  " + context.getClass().getSimpleName());
        if (dialogListeners == null) {
            dialogListeners = new HashMap();
        }
        if (add) {
            dialogListeners.put(context, listener);
        } else {
            // The two-argument remove deletes the entry only while it still maps to this listener,
            // so a newer registration under the same context is kept.
            dialogListeners.remove(context, listener);
        }
    }

    public interface DialogListener {

        void onDialogAdded(Dialog dialog);

        void onDialogRemoved(Dialog dialog);

        void onDialogsCleared();

    }
}
