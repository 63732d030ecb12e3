// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the third-party placement an ad
// is loaded for.
package com.applovin.mediation.adapter.parameters;

public class MaxAdapterResponseParameters {
    private final String thirdPartyAdPlacementId;

    public MaxAdapterResponseParameters(String thirdPartyAdPlacementId) {
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
    }

    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }
}
