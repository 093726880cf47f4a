/*
 * Short-lived activity that receives scheme links, decodes their payload into a SchemeEntity and
 * acts on it. It then finishes at once in initComponents, whatever the link held.
 */
package com.wellatro.xingwansdk.scheme;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.ui.base.XwBaseActivity;
import com.wellatro.xingwansdk.utils.LogUtils;

public class XwSchemeActivity extends XwBaseActivity {
    @Override
    public String getLayoutName() {
        return "xw_activity_scheme";
    }

    @Override
    public void initComponents(View rootView) {
        super.initComponents(rootView);
        final Uri uri = getIntent().getData();
        if (uri != null) {
            LogUtils.log(new Object[]{"..........   " + uri});
            String params = uri.getQueryParameter(SchemeConstants.PARAMS_KEY);
            // Links without the fixed marker in the params key are ignored; a missing data value
            // becomes "", which parses to an empty entity that handleScheme drops.
            if ("evreTro".equals(params)) {
                String url = getQueryParamOrEmpty(uri, SchemeConstants.DATA_KEY);
                SchemeEntity schemeEntity = SchemeHelper.parseSchemeEntity(url);
                handleScheme(schemeEntity);
            }
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void handleScheme(SchemeEntity schemeEntity) {
        LogUtils.log(new Object[]{"......   解析后的数据 " + schemeEntity.toString()});
        if (TextUtils.isEmpty(schemeEntity.getType())) return;
        // Only refresh_token is acted on: its data string is posted on EventBus for whatever
        // listens there, and other types are only logged.
        if ("refresh_token".equals(schemeEntity.getType())) {
            EventBus.post(new String(schemeEntity.getData()));
        }
    }

    public final String getQueryParamOrEmpty(Uri uri, String param) {
        String temp = uri.getQueryParameter(param);
        return TextUtils.isEmpty(temp) ? "" : temp;
    }
}
