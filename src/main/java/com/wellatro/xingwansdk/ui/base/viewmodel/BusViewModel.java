package com.wellatro.xingwansdk.ui.base.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.wellatro.xingwansdk.bus.EventBus3;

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
        public EventBus3 startEvent = new EventBus3();
        public EventBus3 finishEvent = new EventBus3();
        public EventBus3 clearEvent = new EventBus3();
    }
}
