// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the host's do-not-sell setting.
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    private static boolean doNotSell;

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static boolean isDoNotSell() {
        return doNotSell;
    }
}
