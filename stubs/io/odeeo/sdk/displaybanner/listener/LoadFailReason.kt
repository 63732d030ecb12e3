// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): why a load failed.
package io.odeeo.sdk.displaybanner.listener

enum class LoadFailReason {
    NOT_INITIALIZED,
    AD_UNIT_NOT_FOUND,
}
