// Stand-in for AppsFlyer ad revenue's ad event types (com.appsflyer:adrevenue, not served).
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE
}
