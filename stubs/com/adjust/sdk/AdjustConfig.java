package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's configuration (not served here): the app token and environment.
 */
public final class AdjustConfig {
    public final String appToken;
    public final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
