// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): the impression a show counted.
package io.odeeo.sdk.callbackData

data class ImpressionData(val placementId: String)
