// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): the ad a load brought.
package io.odeeo.sdk.callbackData

data class AdData(val placementId: String)
