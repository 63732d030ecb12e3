// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): banner ad units kept in this
// process, each a plain view showing its id; loads and shows answer from the unit's state, with no
// network.
package io.odeeo.sdk

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData
import io.odeeo.sdk.displaybanner.listener.DisplayCloseReason
import io.odeeo.sdk.displaybanner.listener.DisplayListener
import io.odeeo.sdk.displaybanner.listener.LoadFailReason
import io.odeeo.sdk.displaybanner.listener.ShowFailReason

object OdeeoAdManager {
    private enum class State { CREATED, LOADED, SHOWN }

    private val adUnits = HashMap<String, State>()
    private val listeners = HashMap<String, DisplayListener>()

    fun createDisplayBannerAd(activity: Activity, publisherId: String): View {
        adUnits[publisherId] = State.CREATED
        return TextView(activity).apply {
            text = publisherId
            setOnClickListener {
                if (adUnits[publisherId] == State.SHOWN) listeners[publisherId]?.onClick()
            }
        }
    }

    fun setAdapterInformation(placementId: String, name: String, sdkVersion: String, adapterVersion: String) {
        Log.i("OdeeoSDK", "Ad unit $placementId mediated by $name $sdkVersion, adapter $adapterVersion")
    }

    fun setDisplayListener(placementId: String, odeeoDisplayListener: DisplayListener) {
        listeners[placementId] = odeeoDisplayListener
    }

    fun loadAd(placementId: String) {
        val listener = listeners[placementId]
        when {
            !OdeeoSDK.isInitialized() -> listener?.onLoadFailed(LoadFailReason.NOT_INITIALIZED)
            adUnits[placementId] == null -> listener?.onLoadFailed(LoadFailReason.AD_UNIT_NOT_FOUND)
            else -> {
                adUnits[placementId] = State.LOADED
                listener?.onLoad(AdData(placementId))
            }
        }
    }

    fun showAd(placementId: String) {
        val listener = listeners[placementId]
        if (adUnits[placementId] == State.LOADED) {
            adUnits[placementId] = State.SHOWN
            listener?.onShow()
            listener?.onImpression(ImpressionData(placementId))
        } else {
            listener?.onShowFailed(ShowFailReason.NOT_LOADED)
        }
    }

    fun removeAd(placementId: String) {
        if (adUnits[placementId] == State.SHOWN) {
            adUnits[placementId] = State.CREATED
            listeners[placementId]?.onClose(DisplayCloseReason.AD_REMOVED)
        }
    }

    fun destroyAdUnit(placementId: String) {
        adUnits.remove(placementId)
    }
}
