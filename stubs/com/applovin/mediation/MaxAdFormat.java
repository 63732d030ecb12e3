// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the ad format the host asks for.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER
}
