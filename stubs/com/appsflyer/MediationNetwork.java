// Stand-in for the AppsFlyer SDK (attribution service, not available here).
package com.appsflyer;

public enum MediationNetwork {
    CUSTOM_MEDIATION
}
