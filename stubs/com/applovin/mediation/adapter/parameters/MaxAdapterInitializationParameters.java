// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the server parameters the host
// initializes an adapter with.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterInitializationParameters {
    private final Bundle serverParameters;

    public MaxAdapterInitializationParameters(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
