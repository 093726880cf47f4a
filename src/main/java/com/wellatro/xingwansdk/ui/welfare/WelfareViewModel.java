/*
 * Activity-scoped view model for the welfare pages. It holds the tab key strings and a string
 * event bus inside BusHolder. Any component that gets it from the same activity shares that bus.
 */
package com.wellatro.xingwansdk.ui.welfare;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.AndroidViewModel;

import com.wellatro.xingwansdk.bus.EventBus3;

/**
 * Welfare ViewModel
 *
 */
public class WelfareViewModel extends AndroidViewModel {

    public ArrayMap cache = new ArrayMap();
    public static String TAB_GIFT = "gift";
    public static String TAB_REBATE = "rebate";
    public static String TAB_COUPON = "coupon";

    public WelfareViewModel(Application app) {
        super(app);
    }

    /**
     * Inner class, so each view model instance owns its own bus.
     */
    public class BusHolder {
        public EventBus3<String> bus;

        public BusHolder() {
            bus = new EventBus3<>();
        }
    }

    public BusHolder busHolder = new BusHolder();
}
