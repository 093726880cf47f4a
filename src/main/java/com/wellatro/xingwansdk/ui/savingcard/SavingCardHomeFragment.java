/*
 * Shows the saving-card home layout and opens the saving-card page through SchemeHelper, with this
 * fragment's activity, whenever the background image is tapped; the listener is attached once the
 * base class has set up the root view.
 */
package com.wellatro.xingwansdk.ui.savingcard;

import android.view.View;
import android.widget.ImageView;

import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;

public class SavingCardHomeFragment extends BaseViewModelFragment {

    public ImageView backgroundView;

    @Override
    public String getLayoutName() {
        return "xw_fragment_saving_card_home";
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        // The background view is found by its resource name in the layout given by getLayoutName.
        backgroundView = AppUtils.findViewByName(root, "iv_bg");
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeHelper.showSavingCard(getActivity());
            }
        });
    }


}
