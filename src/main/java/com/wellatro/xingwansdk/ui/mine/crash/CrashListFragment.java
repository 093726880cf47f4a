/*
 * Lists the files in the crash log directory and opens one in CrashDetailFragment when tapped.
 * loadData starts a thread that scans AppUtils.getCrashDir(), builds a CrashLogItem for each named
 * file and posts growing snapshots of the list to the adapter through ThreadUtils.post. initViews
 * creates that adapter and the click handler, so the posted updates rely on initViews having run
 * before they execute. A row tap passes the item's absolute path to
 * CrashDetailFragment.newArguments.
 */
package com.wellatro.xingwansdk.ui.mine.crash;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnItemClickListener;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.FileUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrashListFragment extends BaseViewModelFragment {


    private RecyclerView recyclerView;
    private BaseAdapter adapter;
    /**
     * Holds the scan thread; onDestroyView only clears this reference and does not stop or wait
     * for the thread.
     */
    private Thread loadThread;

    @Override
    public void loadData() {
        super.loadData();
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // When the listing is empty the loop is skipped, so nothing is posted.
                final List<File> fileList = FileUtils.listFiles(AppUtils.getCrashDir());
                final List<CrashLogItem> items = new ArrayList<>();
                if (!CollectionUtils.isEmpty(fileList)) {
                    for (File file : fileList) {
                        // Null entries are skipped before any post, so they add no snapshot.
                        if (file == null) {
                            continue;
                        }
                        // The length is stored in the item but the row binding below shows only
                        // the name.
                        long len = FileUtils.getFileLength(file);
                        // A file with an empty name is left out of the list, yet the snapshot post
                        // below still runs for it, so the adapter gets a repeat of the previous
                        // list.
                        if (!TextUtils.isEmpty(file.getName())) {
                            items.add(new CrashLogItem(file.getName(), file.getAbsolutePath(), len));
                        }
                        // This posts once per file, each time with a copy of the list so far, so the
                        // adapter sees a partial list while the scan is still running. An empty or
                        // missing directory posts nothing, and the adapter keeps whatever items it
                        // already had.
                        final List<CrashLogItem> snapshot = new ArrayList<>(items);
                        // For a directory of three named files the adapter receives lists of one,
                        // two and then three items.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setItems(snapshot);
                            }
                        });
                    }
                }
            }
        });
        loadThread.start();
    }

    @Override
    public void onDestroyView() {
        // Only the field is cleared here; a running scan still posts to the adapter after the view
        // is gone.
        if (loadThread != null) {
            loadThread = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getLayoutName() {
        return "xw_fragment_crash_list";
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        AppUtils.bindToolbar(view, "日志", new BindingAction() {
            @Override
            public void call() {
                clearPendingEvent();
            }
        });

        recyclerView = AppUtils.findViewByName(view, "recyclerview");
        // convert casts every item to CrashLogItem, so setItems must only ever receive
        // CrashLogItem lists, as loadData supplies.
        adapter = new BaseAdapter() {
            @Override
            public void convert(BaseViewHolder viewHolder, Object o) {
                bindItem(viewHolder, ((CrashLogItem) o));
            }

            @Override
            public String getLayoutName() {
                return "xw_item_list_crash";
            }

            public void bindItem(BaseViewHolder holder, CrashLogItem item) {
                holder.setChildText("tv_title", item.getName());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Reads the item through the fragment's adapter field, which is the same adapter
                // this listener was set on.
                CrashLogItem item = (CrashLogItem) CrashListFragment.this.adapter.getItem(position);
                finishPage(CrashDetailFragment.class, CrashDetailFragment.newArguments(item.getPath()));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

}
