package com.wellatro.xingwansdk.ui.tab;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.wellatro.xingwansdk.bus.SingleLiveEvent;
import com.wellatro.xingwansdk.ui.base.viewmodel.BusViewModel;
import com.wellatro.xingwansdk.utils.ResourceUtils;

/**
 * One bottom tab of the user centre. It shows the tab's root page and stacks the pages opened
 * from it: startPage and finishPage(Class) both add the page on top of the current one (back
 * returns to the page that opened it), and clearPendingEvent closes the top page. The pages reach
 * it through the activity-scoped BusViewModel, so only the tab that is showing (the one observing)
 * opens them; each request is handed out once, so a tab built later does not reopen a page asked
 * for in another tab.
 */
public class TabContainerFragment extends Fragment {

    public static final String KEY_ROOT_PAGE = "root_page";

    public int containerId;
    public BusViewModel viewModel;

    /**
     * @param root page class shown first; it needs a public no-arg constructor
     */
    public static Bundle createArguments(Class root) {
        Bundle bundle = new Bundle();
        // Class is Serializable, so the root page type survives in the arguments when the fragment
        // is recreated.
        bundle.putSerializable(KEY_ROOT_PAGE, root);
        return bundle;
    }

    /**
     * The empty constructor is needed when the system recreates the fragment. The root page is
     * then read back from the arguments.
     */
    public TabContainerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getLayoutId("xw_layout_fragment_container"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerId = ResourceUtils.getViewId("fragment_container");
        // A restored instance gets its pages back from the child manager, so the root is added
        // only once.
        if (getChildFragmentManager().findFragmentById(containerId) == null) {
            // Without arguments from createArguments this throws a NullPointerException.
            Class root = (Class) getArguments().getSerializable(KEY_ROOT_PAGE);
            // A root page that cannot be built leaves the tab empty.
            Fragment fragment = newPage(root, null);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().add(containerId, fragment).commit();
            }
        }

        // Scoped to the activity, so every tab and page posts to and reads the same buses.
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(BusViewModel.class);
        // Observed with the view's lifecycle, so a tab that was switched away stops opening pages.
        observePageBus(viewModel.buses.startEvent);
        observePageBus(viewModel.buses.finishEvent);
        viewModel.buses.clearEvent.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                closePage();
            }
        });
    }

    public final void observePageBus(SingleLiveEvent bus) {
        bus.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object page) {
                // Unchecked cast: senders must post a Pair of page class and arguments, or this
                // throws ClassCastException.
                openPage((Pair<Class, Bundle>) page);
            }
        });
    }

    /**
     * Adds the page over the current one and records it on the back stack. The page underneath
     * stays in place; BaseViewModelFragment makes each page root consume taps.
     */
    public final void openPage(Pair<Class, Bundle> page) {
        Fragment fragment = newPage(page.first, page.second);
        if (fragment == null) {
            return;
        }
        // commitAllowingStateLoss still opens a page whose event arrives after state is saved, but
        // that page may be missing after a restore.
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(page.first.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Removes the top page. The root page is not on the back stack, so it is never closed here.
     */
    public final void closePage() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            // Queued, not immediate. The page goes when the manager runs its pending transactions.
            getChildFragmentManager().popBackStack();
        }
    }

    /**
     * Needs a public no-arg constructor; a page that cannot be built is logged and not shown.
     */
    public final Fragment newPage(Class pageClass, Bundle args) {
        try {
            // getConstructor finds only a public no-arg constructor. Private or argument-taking
            // ones end in the catch.
            Fragment fragment = (Fragment) pageClass.getConstructor().newInstance();
            if (args != null) {
                // Null args leave the page with no arguments at all, not an empty Bundle.
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
