/*
 * Adds an activity-scoped BusViewModel to BaseFragment, so the fragments of one activity share it.
 * Page start, finish and clear requests become values set on its buses for observers to act on.
 */
package com.wellatro.xingwansdk.ui.base;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.wellatro.xingwansdk.ui.base.viewmodel.BusViewModel;

public abstract class BaseViewModelFragment extends BaseFragment {

    public BusViewModel viewModel;


    @Override
    public void initViews(View views) {
        super.initViews(views);
        // Scoped to getActivity(), so the fragment must be attached; the page methods work only
        // after initViews has run.
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(BusViewModel.class);

        // An empty listener makes the root clickable, so touches on it are consumed instead of
        // reaching views beneath.
        views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    public void finishPage(Class pageClass) {
        finishPage(pageClass, null);
    }

    public void clearPendingEvent() {
        viewModel.buses.clearEvent.setValue(null);
    }

    public void finishPage(Class pageClass, Bundle args) {
        viewModel.buses.finishEvent.setValue(new Pair<>(pageClass, args));
    }


    public void startPage(Class pageClass) {
        startPage(pageClass, null);
    }

    public void startPage(Class pageClass, Bundle args) {
        viewModel.buses.startEvent.setValue(new Pair<>(pageClass, args));
    }

}
