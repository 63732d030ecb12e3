// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the base of the adapters the host
// loads, made with the host's SDK object.
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }
}
