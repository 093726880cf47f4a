package com.wellatro.xingwansdk.ui.base.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.wellatro.xingwansdk.bus.SingleLiveEvent;

public class BusViewModel extends AndroidViewModel {
    /**
     * Every ViewModel gets its own three buses, separate from those of other instances.
     */
    public BusHolder buses = new BusHolder();

    public BusViewModel(Application context) {
        super(context);
    }


    public class BusHolder {
        /**
         * Separate buses for opening a page, opening a page in place of the current one and going
         * back, so the page host listens to each kind of navigation on its own.
         */
        public SingleLiveEvent startEvent = new SingleLiveEvent();
        public SingleLiveEvent finishEvent = new SingleLiveEvent();
        public SingleLiveEvent clearEvent = new SingleLiveEvent();
    }
}
