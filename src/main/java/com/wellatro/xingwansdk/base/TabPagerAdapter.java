/*
 * Pager adapter that builds each page fragment by reflection from a list of Class objects, with an
 * optional parallel list of argument Bundles. It keeps live fragments in a SparseArray keyed by
 * position. getItem creates and records a fragment and destroyItem drops it. getItemPosition makes
 * every page be recreated after a data-set change.
 */
package com.wellatro.xingwansdk.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.wellatro.xingwansdk.utils.CollectionUtils;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragment classes by page index. Its size is the page count, and each class needs an
     * accessible no-argument constructor.
     */
    public List mFragmentClasses;
    /**
     * Optional Bundles matched to mFragmentClasses by index; null or empty means no arguments, and
     * a null entry skips that page. When non-empty it must be at least as long as
     * mFragmentClasses, or getItem throws IndexOutOfBoundsException.
     */
    public List mFragmentArgs;

    /**
     * Fragments currently created and not yet destroyed, keyed by page position.
     */
    public final SparseArray mFragments;

    public TabPagerAdapter(FragmentManager fragmentManager, List fragmentClasses,
                           List fragmentArgs) {
        // Defaults to resuming only the visible fragment.
        this(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                fragmentClasses, fragmentArgs);
    }

    public TabPagerAdapter(FragmentManager fragmentManager, int behavior, List fragmentClasses,
                           List fragmentArgs) {
        super(fragmentManager, behavior);
        this.mFragments = new SparseArray<>();
        this.mFragmentClasses = fragmentClasses;
        this.mFragmentArgs = fragmentArgs;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so changes to
        // the class or argument lists take effect.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Keeps mFragments in step with the pages the superclass still holds.
        this.mFragments.remove(position);
    }

    @Override
    public int getCount() {
        return this.mFragmentClasses.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        try {
            // newInstance calls the no-argument constructor. An IllegalAccessException or
            // InstantiationException is printed and null is returned.
            Fragment fragment = (Fragment) ((Class) mFragmentClasses.get(position)).newInstance();
            if (!CollectionUtils.isEmpty(this.mFragmentArgs) && this.mFragmentArgs.get(position) != null) {
                fragment.setArguments((Bundle) this.mFragmentArgs.get(position));
            }

            // A later getItem for the same position replaces the stored entry.
            this.mFragments.put(position, fragment);
            return fragment;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

}
