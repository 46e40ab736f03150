/*
 * Converts between ad-network names and numeric network ids in both directions, and turns a
 * numeric ad type code into a text label. For type 10 the label also depends on the creative type.
 * The two label methods differ in the strings they return, and for native ads (type 5) the display
 * variant also looks at the creative's render type and at padSize. All methods are static and keep
 * no state.
 */
package com.bytedance.sdk.openadsdk.mediation.nativead;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.ZA.fa.AdCreative;

public final class AdNames {

    /**
     * A null or empty name gives 0 and an unrecognized name gives -1. The "admob" check is a
     * case-sensitive prefix match, so "admob_v2" gives 2 but "AdMob" gives -1. The other two names
     * match whole and ignore case, so "Pangle" gives 1.
     */
    public static int getAdnIdByName(String adnName) {
        if (TextUtils.isEmpty(adnName)) {
            return 0;
        }
        if (adnName.startsWith("admob")) {
            return 2;
        } else if (adnName.equalsIgnoreCase("pangle")) {
            return 1;
        } else if (adnName.equalsIgnoreCase("unity")) {
            return 5;
        }
        return -1;
    }

    /**
     * Reverses getAdnIdByName for 1, 2 and 5, and maps -1 to "custom". Any other id, including the
     * 0 that getAdnIdByName returns for an empty name, gives an empty string.
     */
    public static String getAdnNameById(int adnId) {
        if (adnId == 2) {
            return "admob";
        } else if (adnId == 1) {
            return "pangle";
        } else if (adnId == 5) {
            return "unity";
        } else if (adnId == -1) {
            return "custom";
        }
        return "";
    }

    public static String getAdTypeName(int type, int creativeType) {
        switch (type) {
            case 1:
                return "Banner";
            case 2:
                return "Interstitial";
            case 3:
            case 4:
                return "Splash";
            case 5:
                return "Native";
            case 7:
                return "RewardVideo";
            case 8:
                return "FullVideo";
            case 9:
                return "Draw";
            // With creativeType 1 or 2 this case returns; with any other value it falls through to
            // default and yields null, the same as an unlisted type such as 6.
            case 10: {
                if (creativeType == 1) {
                    return "Interstitial";
                } else if (creativeType == 2) {
                    return "FullVideo";
                }
            }
            default:
                return null;
        }
    }

    /**
     * Returns the same categories as getAdTypeName, but with display strings. Type 9 gives
     * "NativeDraw" here, where getAdTypeName gives "Draw".
     */
    public static String getAdTypeDisplayName(int type, int creativeType, AdCreative adCreative, int padSize) {
        switch (type) {
            case 1:
                return "Banner";
            case 2:
                return "Interstitial";
            case 3:
            case 4:
                return "Splash";
            case 5: {
                // A render type of 1 or 2 decides the name. Any other result, or a null
                // adCreative, defers to padSize, where only 1 means template rendering.
                if (adCreative != null) {
                    switch (adCreative.getRenderType()) {
                        case 1:
                            return "native-template rendering";
                        case 2:
                            return "native-self-rendering";
                    }
                }

                if (padSize == 1) {
                    return "native-template rendering";
                } else {
                    return "native-self-rendering";
                }
            }
            case 7:
                return "RewardVideo";
            case 8:
                return "FullVideo";
            case 9:
                return "NativeDraw";
            // As in getAdTypeName, a creativeType other than 1 or 2 falls through to default and
            // returns null.
            case 10: {
                if (creativeType == 1) {
                    return "intersertialfull -interstital";
                } else if (creativeType == 2) {
                    return "Internal Full — Full Video";
                }
            }
            default:
                return null;
        }
    }
}
