// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the host's SDK object that it
// hands every adapter, with its version.
package com.applovin.sdk;

public class AppLovinSdk {
    public static final String VERSION = "0.0.0-stand-in";
}
