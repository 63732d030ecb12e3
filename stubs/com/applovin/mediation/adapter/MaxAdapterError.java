// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the errors an adapter reports.
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError("INVALID_CONFIGURATION");
    public static final MaxAdapterError NOT_INITIALIZED = new MaxAdapterError("NOT_INITIALIZED");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError("AD_NOT_READY");

    private final String name;

    private MaxAdapterError(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MaxAdapterError " + name;
    }
}
