/*
 * Fragment that only gives its layout name, xw_fragment_login_one, to BaseFragment.
 */
package com.wellatro.xingwansdk.ui.login.one;

import com.wellatro.xingwansdk.ui.base.BaseFragment;

public class LoginOneFragment extends BaseFragment {
    @Override
    public String getLayoutName() {
        return "xw_fragment_login_one";
    }
}
