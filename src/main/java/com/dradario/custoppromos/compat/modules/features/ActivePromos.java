/*
 * Holds two values filled through ConfigKey bindings. One is a comma-separated promotion list,
 * returned split into an array. The other is a session timeout in minutes that defaults to 10.
 */
package com.dradario.custoppromos.compat.modules.features;

import android.text.TextUtils;

import com.dradario.custompromos.annotations.ConfigKey;
import com.dradario.custompromos.annotations.Configurable;

public class ActivePromos {

    private static final int DEFAULT_SESSION_TIMEOUT = 10;

    @ConfigKey(value = "promotions")
    @Configurable
    private String mPromos = "";

    @ConfigKey(value = "sessionTimeout")
    @Configurable
    private Integer mSessionTimeoutMinutes = DEFAULT_SESSION_TIMEOUT;

    public String[] getPromotions() {
        // A null or empty string gives an empty array, and "a,b" gives ["a", "b"].
        if (TextUtils.isEmpty(mPromos)) return new String[0];
        String[] promos = mPromos.split(",");
        return promos == null ? new String[0] : promos;
    }

    public int getSessionTimeout() {
        return mSessionTimeoutMinutes;
    }
}
