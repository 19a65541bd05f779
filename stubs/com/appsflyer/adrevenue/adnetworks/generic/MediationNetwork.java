// Stand-in for AppsFlyer ad revenue's mediation networks (com.appsflyer:adrevenue, not served).
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    applovinmax
}
