/*
 * STAND-IN, not the real library. Stands in for the init parameters of the outside ad-attribution
 * SDK that the project carries in this package (not served by any registry here); only the members
 * the project calls are given.
 */
package com.wellatro.xingwansdk.obfuscated;

import android.content.Context;

public final class KuaishouInitParams {
    public final Context context;
    public final String appId;
    public final String appValue;
    public final boolean enabled;

    KuaishouInitParams(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.appValue = builder.appValue;
        this.enabled = builder.enabled;
    }

    public static final class Builder {
        Context context;
        String appId;
        String appValue;
        boolean enabled;

        /**
         * Static factory: the builder chain starts here.
         */
        public static Builder setContext(Context context) {
            Builder builder = new Builder();
            builder.context = context;
            return builder;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppValue(String appValue) {
            this.appValue = appValue;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public KuaishouInitParams build() {
            return new KuaishouInitParams(this);
        }
    }
}
