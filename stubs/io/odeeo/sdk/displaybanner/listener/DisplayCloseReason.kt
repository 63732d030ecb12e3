// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): why a shown banner closed.
package io.odeeo.sdk.displaybanner.listener

enum class DisplayCloseReason {
    AD_REMOVED,
}
