/*
 * Translates Odeeo display-banner callbacks for one ad unit into MAX ad view listener calls. A
 * successful load is not reported to MAX directly: onLoad asks Odeeo to show the ad, and only
 * onShow tells MAX the ad loaded, handing over the adapter's shared adView. A null listener makes
 * every MAX call a no-op.
 */
package com.applovin.mediation.adapters

import android.util.Log
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import io.odeeo.sdk.OdeeoAdManager
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData
import io.odeeo.sdk.displaybanner.listener.DisplayCloseReason
import io.odeeo.sdk.displaybanner.listener.DisplayListener
import io.odeeo.sdk.displaybanner.listener.LoadFailReason
import io.odeeo.sdk.displaybanner.listener.ShowFailReason

/**
 * combinedId is the composite placement ID built for this load. It tags each log line and selects
 * which ad unit showAd acts on.
 */
class OdeeoDisplayListener(
                           private val combinedId: String,
                           private val listener: MaxAdViewAdapterListener?,
                           private val adapter: OdeeoMediationAdapter
) : DisplayListener {
    override fun onShow(){
        Log.i("OdeeoAdapter", "OnShow succeeded #$combinedId")
        // adView is read from the adapter when this callback fires, not captured when the listener
        // is built.
        listener?.onAdViewAdLoaded(adapter.adView)
    }
    override fun onShowFailed(failReason: ShowFailReason){
        Log.w("OdeeoAdapter", "OnShowFailed #$combinedId #$failReason")
        val maxError: MaxAdapterError = ShowFailReasonToMaxAdapterErrorMapper.map(failReason)
        listener?.onAdViewAdDisplayFailed(maxError)
    }

    override fun onLoad(adData: AdData) {
        Log.i("OdeeoAdapter", "OnLoad succeeded #$combinedId #$adData")
        // Showing right after load is what leads to onShow, where MAX is told the ad has loaded.
        OdeeoAdManager.showAd(combinedId)
    }

    override fun onLoadFailed(failReason: LoadFailReason) {
        Log.w("OdeeoAdapter", "OnLoadFailed #$combinedId #$failReason")
        // The Odeeo reason is converted to a MaxAdapterError by the mapper before MAX sees it.
        val maxError: MaxAdapterError = LoadFailReasonToMaxAdapterErrorMapper.map(failReason)
        listener?.onAdViewAdLoadFailed(maxError)
    }

    override fun onImpression(data: ImpressionData) {
        Log.i("OdeeoAdapter", "OnImpression #$combinedId #$data")
        listener?.onAdViewAdDisplayed()
    }

    override fun onClick(){
        Log.i("OdeeoAdapter", "OnClick #$combinedId")
        listener?.onAdViewAdClicked()
    }

    override fun onClose(closeReason: DisplayCloseReason) {
        Log.i("OdeeoAdapter", "OnClose #$combinedId #$closeReason")
        listener?.onAdViewAdHidden()
    }

}
