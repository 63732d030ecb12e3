package com.applovin.mediation.adapters

import android.app.Activity
import android.util.Log
import android.view.View
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import io.odeeo.sdk.OdeeoAdManager
import io.odeeo.sdk.OdeeoSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The MAX adapter for Odeeo display banner ads.
 */
class OdeeoMediationAdapter(appLovinSdk: AppLovinSdk): MediationAdapterBase(appLovinSdk), MaxAdViewAdapter {
    companion object {
        private const val TAG = "OdeeoAdapter"

        /**
         * Shared by every adapter instance, so successive composite IDs differ: placement "p"
         * loaded twice gives "p*0", then "p*1".
         */
        private var adUnitCounter = 0
        private var instanceCounter = 0
    }

    /**
     * SupervisorJob keeps the scope alive when one load coroutine fails, so later loads can still
     * launch.
     */
    private val scope = CoroutineScope(OdeeoMainThreadAdapterDispatcher(true) + SupervisorJob())
    private var adUnitLoadingJob: Job? = null

    var adView: View? = null // Shared with the OdeeoDisplayListener class

    // region adapter instance specific values

    private val instanceNumber: Int = instanceCounter++

    private var currentPlacementId: String? = null

    /**
     * Composite ID of the latest load. It is null before the first load and after onDestroy, which
     * uses it to remove the ad unit. Reading nextCompositePlacementId advances the counter, so it is
     * read once per load.
     */
    private var compositePlacementId: String? = null

    /** Unique placement ID: the current placement ID with a running counter appended. */
    private val nextCompositePlacementId: String
        get() = "$currentPlacementId*${adUnitCounter++}"

    // endregion

    // region MAX lifecycle methods

    override fun onDestroy() {
        Log.i(TAG, "onDestroy() #$compositePlacementId")

        // The load job is cancelled first so that a load not yet run is dropped before its ID is
        // removed and destroyed.
        try {
            // Cancel any existing load call
            adUnitLoadingJob?.cancel()
            adUnitLoadingJob = null

            // Null when no ad was loaded or destroy already ran; then only the local fields are
            // reset.
            val uid = compositePlacementId

            if (uid != null) {
                // Remove and destroy the ad unit of this unique placement ID
                OdeeoAdManager.removeAd(uid)
                OdeeoAdManager.destroyAdUnit(uid)
            }

            // OdeeoDisplayListener reads this field, so callbacks arriving after destroy pass a
            // null view.
            adView = null
            currentPlacementId = null
            compositePlacementId = null
        } catch (exception: Exception) {
            Log.e(TAG, "Error during destroy: ${exception.message}")
        }
    }

    override fun initialize(parameters: MaxAdapterInitializationParameters?, activity: Activity, onCompletionListener: MaxAdapter.OnCompletionListener?) {
        Log.i(TAG, "Initialization Called")
        // Parse the app id from MAX
        val apiKey = parameters?.serverParameters?.getString("app_id")
        // Check that it is a valid string.
        if (apiKey.isNullOrEmpty()) {
            Log.e(TAG, "API KEY missing")
            onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, "API KEY missing")
            return
        }
        // MAX hears INITIALIZING first; the final status comes from
        // OdeeoSdkInitializationListener.
        onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZING, null)

        // Add the mediation-specific listeners
        val listener = OdeeoSdkInitializationListener(onCompletionListener)

        // Registered before initialize so that the result of that call reaches MAX.
        OdeeoSDK.addOnInitializationListener(listener)

        // Do-not-sell is set before the SDK initializes.
        handleConsentInfo()

        // Init the SDK only if it hasn't been initialized already
        if (!OdeeoSDK.isInitialized()) {
            OdeeoSDK.initialize(activity, apiKey)
        } else {
            Log.i(TAG, "SDK Already Inititalized")
            // Already initialized: success is reported directly instead of initializing again.
            listener.onInitializationSucceed()
        }

    }

    private fun handleConsentInfo() {
        try {
            OdeeoSDK.setDoNotSell(AppLovinPrivacySettings.isDoNotSell())
        } catch (e: Exception) {
            Log.w(TAG, "DoNotSell Exception", e)
        }
    }

    override fun getSdkVersion() = "v3.8.0+481-0d8dbdbd-release"
    override fun getAdapterVersion() = "3.8.0.0.0"

    // endregion

    // region MAX AdView Adapter methods
    override fun loadAdViewAd(parameters: MaxAdapterResponseParameters?, maxAdFormat: MaxAdFormat?, activity: Activity, listener: MaxAdViewAdapterListener?) {
        Log.i(TAG, "LoadAdView Called")
        // Extract placement ID from parameters
        val placementId: String? = parameters?.thirdPartyAdPlacementId ?: run {
            Log.e(TAG, "PlacementID missing")
            // Null parameters or a null placement ID fail the load before any ad unit is created.
            listener?.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        // Cache placement ID (used to build the unique placement ID)
        currentPlacementId = placementId

        // Compute a unique ID for this ad unit
        val combinedId = nextCompositePlacementId.also {compositePlacementId = it }

        // Load the ad in a coroutine
        adUnitLoadingJob = scope.launch {
            // Kept on the adapter because OdeeoDisplayListener hands it to MAX in onShow.
            adView = OdeeoAdManager.createDisplayBannerAd(
                activity = activity,
                publisherId = combinedId
            )

            OdeeoAdManager.setAdapterInformation(
                placementId = combinedId,
                name = "AppLovin MAX",
                sdkVersion = AppLovinSdk.VERSION,
                adapterVersion = "1.1.0"
            )

            // The listener is attached before loadAd so that load and show callbacks for this ID
            // reach MAX.
            OdeeoAdManager.setDisplayListener(
                placementId = combinedId,
                odeeoDisplayListener = OdeeoDisplayListener(
                    combinedId = combinedId,
                    listener = listener,
                    adapter = this@OdeeoMediationAdapter
                )
            )

            OdeeoAdManager.loadAd(placementId = combinedId)
        }

    }

}
