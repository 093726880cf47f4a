/*
 * A RecyclerView adapter base that keeps items in a public list, inflates every row from the
 * layout named by getLayoutName, and hands each item to convert, or to onBindPayloads when a
 * change carries payloads. Item and child click handlers are attached when a holder is created,
 * finding child views by the id names in childViewIds, and report the holder's adapter position.
 * The list mutators change items and then send the matching notify call, so edits made straight to
 * items or getItems() need their own notification.
 */
package com.wellatro.xingwansdk.ui.base.rv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Rows are inflated by resource name; items are of type T (raw subclasses take Object), and child
 * view ids must be Strings.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    public OnChildClickListener childClickListener;
    public OnItemClickListener itemClickListener;
    public List<T> items = new ArrayList<>();
    /**
     * Raw set of view id names kept in insertion order; a repeated name is stored once, and each
     * entry is cast to String when holders are created.
     */
    public LinkedHashSet childViewIds = new LinkedHashSet();

    public abstract void convert(BaseViewHolder holder, T item);

    public abstract String getLayoutName();

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final BaseViewHolder holder = new BaseViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(ResourceUtils.getLayoutId(getLayoutName()), parent, false));
        // A handler is attached only if a listener is set before the holder is created; the
        // listener itself is read at click time, so replacing it later still reaches existing
        // rows.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed; it is passed on unchanged.
                    getItemClickListener(BaseAdapter.this)
                            .onItemClick(BaseAdapter.this, v, holder.getAdapterPosition());
                }
            });
        }
        if (childClickListener != null) {
            for (Object id : childViewIds) {
                View child = holder.findChildView((String) id);
                // Names with no matching view in this layout are skipped.
                if (child != null) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getChildClickListener(BaseAdapter.this)
                                    .onChildClick(BaseAdapter.this, v, holder.getAdapterPosition());
                        }
                    });
                }
            }
        }
        return holder;
    }

    /**
     * Empty by default, so a payload update leaves the row as it was unless a subclass overrides
     * this.
     */
    public void onBindPayloads(BaseViewHolder holder, T item, List payloads) {
    }

    public final void bindItem(BaseViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind through convert.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            onBindPayloads(holder, items.get(position), payloads);
        }
    }

    public final void bindItem(BaseViewHolder holder, int position) {
        convert(holder, items.get(position));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        bindItem(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addChildViewIds(String... names) {
        for (String s : names) {
            childViewIds.add(s);
        }
    }

    public static OnChildClickListener getChildClickListener(BaseAdapter adapter) {
        return adapter.childClickListener;
    }

    public void setChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static OnItemClickListener getItemClickListener(BaseAdapter adapter) {
        return adapter.itemClickListener;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T object) {
        if (object != null) {
            this.items.add(object);
            // The new item is last, so its index is size - 1.
            this.notifyItemInserted(items.size() - 1);
        }
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public void addItem(int positiion, T object) {
        if (object != null) {
            // ArrayList.add throws for an index below 0 or above size.
            this.items.add(positiion, object);
            this.notifyItemInserted(positiion);
        }
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored.
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void replaceItem(T object) {
        if (object == null) {
            return;
        }
        // indexOf uses equals, so the first stored element equal to object is swapped for this
        // instance; with no match the list and views stay unchanged.
        int position = items.indexOf(object);
        if (position != -1) {
            this.items.set(position, object);
            notifyItemChanged(position);
        }
    }

    public void updateItem(T object, Object payload) {
        if (object == null) {
            return;
        }
        int position = items.indexOf(object);
        if (position != -1) {
            this.items.set(position, object);
            // The payload reaches onBindPayloads for that row instead of convert.
            notifyItemChanged(position, payload);
        }
    }

    public void clearItems() {
        this.getItems().clear();
        this.notifyDataSetChanged();
    }

    public void addItems(Collection<? extends T> d) {
        if (d != null && d.size() > 0) {
            this.items.addAll(d);
            // Start of the inserted range: 3 items plus 2 added gives size 5, start 5 - 2 = 3,
            // count 2.
            this.notifyItemRangeInserted(items.size() - d.size(), d.size());
        }
    }

    public void setItems(List<?> items) {
        // Passing the list already held sends no notification, even if its contents changed.
        if (this.items == items) {
            return;
        }
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            // The caller's list is kept, not copied, so later changes to it alter the adapter's
            // data without a notify call.
            this.items = (List<T>) items;
        }
        this.notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Resolves the id from its name through ResourceUtils on every call; findViewById gives
         * null when no view in the row has that id.
         */
        public <V extends View> V findChildView(String idName) {
            return itemView.findViewById(ResourceUtils
                    .getViewId(itemView.getContext(), idName));
        }

        /**
         * The named view must be a TextView or a subclass of it.
         */
        public void setChildText(String idName, CharSequence text) {
            View v = findChildView(idName);
            ((TextView) v).setText(text);
        }
    }
}
