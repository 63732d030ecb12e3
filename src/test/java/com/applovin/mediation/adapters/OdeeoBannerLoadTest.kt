/*
 * Checks banner loading through OdeeoMediationAdapter, with each callback recorded as a line of
 * text. A successful load is expected to report "loaded" with the ad unit id and then "displayed".
 * The ad unit id is the placement, an asterisk and a number that counts loads across adapter
 * instances. Failure reasons are driven straight into OdeeoDisplayListener.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import io.odeeo.sdk.displaybanner.listener.LoadFailReason
import io.odeeo.sdk.displaybanner.listener.ShowFailReason
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OdeeoBannerLoadTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Initializes first because OdeeoAdManager.loadAd reports NOT_INITIALIZED, ahead of any other
     * check, while OdeeoSDK is not initialized.
     */
    @Before
    fun initializeSdk() {
        OdeeoMediationAdapter(AppLovinSdk()).initialize(
            MaxAdapterInitializationParameters(Bundle().apply { putString("app_id", "app-1") }),
            activity,
            null,
        )
    }

    /**
     * No looper is idled before the asserts, so each test expects every callback to have arrived
     * before loadAdViewAd returns on the main thread.
     */
    private fun load(adapter: OdeeoMediationAdapter, parameters: MaxAdapterResponseParameters?) =
        RecordingMaxListener().also { adapter.loadAdViewAd(parameters, MaxAdFormat.BANNER, activity, it) }

    @Test
    fun loadShowsTheBannerAtOnceUnderIdsSharedByAllAdapters() {
        val first = load(OdeeoMediationAdapter(AppLovinSdk()), MaxAdapterResponseParameters("p"))
        val second = load(OdeeoMediationAdapter(AppLovinSdk()), MaxAdapterResponseParameters("p"))

        assertEquals(listOf("loaded p*0", "displayed"), first.heard)
        assertEquals(listOf("loaded p*1", "displayed"), second.heard)

        // The view calls onClick only while its unit is SHOWN, so "clicked" also confirms that the
        // displayed unit stayed in that state.
        first.loadedView!!.performClick()
        assertEquals(listOf("loaded p*0", "displayed", "clicked"), first.heard)
    }

    @Test
    fun missingPlacementFailsWithInvalidConfiguration() {
        val max = load(OdeeoMediationAdapter(AppLovinSdk()), MaxAdapterResponseParameters(null))
        assertEquals(listOf("load failed MaxAdapterError INVALID_CONFIGURATION"), max.heard)
    }

    @Test
    fun loadAndShowFailuresReachMaxMapped() {
        val max = RecordingMaxListener()
        val listener = OdeeoDisplayListener("p*9", max, OdeeoMediationAdapter(AppLovinSdk()))

        listener.onLoadFailed(LoadFailReason.NOT_INITIALIZED)
        listener.onLoadFailed(LoadFailReason.AD_UNIT_NOT_FOUND)
        listener.onShowFailed(ShowFailReason.NOT_LOADED)

        // Per the two mappers: NOT_INITIALIZED stays NOT_INITIALIZED, AD_UNIT_NOT_FOUND becomes
        // INVALID_CONFIGURATION and NOT_LOADED becomes AD_NOT_READY.
        assertEquals(
            listOf(
                "load failed MaxAdapterError NOT_INITIALIZED",
                "load failed MaxAdapterError INVALID_CONFIGURATION",
                "display failed MaxAdapterError AD_NOT_READY",
            ),
            max.heard,
        )
    }
}
