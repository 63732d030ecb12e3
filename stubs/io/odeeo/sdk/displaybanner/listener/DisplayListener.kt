// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): hears one ad unit's events.
package io.odeeo.sdk.displaybanner.listener

import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData

interface DisplayListener {
    fun onLoad(adData: AdData)
    fun onLoadFailed(failReason: LoadFailReason)
    fun onShow()
    fun onShowFailed(failReason: ShowFailReason)
    fun onImpression(data: ImpressionData)
    fun onClick()
    fun onClose(closeReason: DisplayCloseReason)
}
