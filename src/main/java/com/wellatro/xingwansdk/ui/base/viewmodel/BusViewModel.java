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
         * Separate buses for messages, state and errors so each observer listens to one kind of
         * event.
         */
        public EventBus3 messageBus = new EventBus3();
        public EventBus3 stateBus = new EventBus3();
        public EventBus3 errorBus = new EventBus3();
    }
}
