// Stand-in for the GetApps install-referrer SDK's listener (com.miui.referrer, not served by a registry).
// The AppsFlyer SDK names it in a class it links at start-up, before it checks at run time whether the
// SDK is there (Class.forName of GetAppsReferrerClient). Android links that lazily; the JVM under
// Robolectric needs the type to exist. Only the type stands here: the SDK itself stays absent, as in
// an app that does not ship it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
