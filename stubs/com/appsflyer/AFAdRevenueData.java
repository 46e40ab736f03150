// Stand-in for the AppsFlyer SDK (attribution service, not available here).
package com.appsflyer;

public class AFAdRevenueData {
    private final String monetizationNetwork;
    private final MediationNetwork mediationNetwork;
    private final String currency;
    private final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork, String currency, double revenue) {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currency = currency;
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "AFAdRevenueData{network=" + monetizationNetwork + ", mediation=" + mediationNetwork
                + ", currency=" + currency + ", revenue=" + revenue + "}";
    }
}
