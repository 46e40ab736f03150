// Stand-in for the Mintegral SDK (not available here): a plain replacement that lets the adapters run.
package com.mbridge.msdk.out;

/**
 * Shared rules of the stand-in: unit ids listed in the system property "mintegral.fail.units"
 * (comma separated) fail with "EXCEPTION_RETURN_EMPTY"; every load is counted per unit id.
 */
final class MintegralStandIn {
    static final java.util.Map<String, Integer> LOADS = new java.util.HashMap<>();
    private static int sRequestSeq;

    private MintegralStandIn() {
    }

    static synchronized String load(String unitId) {
        LOADS.merge(unitId, 1, Integer::sum);
        for (String unit : System.getProperty("mintegral.fail.units", "").split(",")) {
            if (unit.trim().equals(unitId)) return "EXCEPTION_RETURN_EMPTY";
        }
        return null;
    }

    static synchronized String nextRequestId(String unitId) {
        return unitId + "-" + (++sRequestSeq);
    }
}
