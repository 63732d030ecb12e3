/*
 * Checks onDestroy. A shown banner is expected to report "hidden" and its ad unit to be gone.
 * Later display callbacks are expected to pass a null view, and a load still waiting for the main
 * thread never to report.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import io.odeeo.sdk.OdeeoAdManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OdeeoDestroyTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adapter = OdeeoMediationAdapter(AppLovinSdk())
    private val max = RecordingMaxListener()

    @Before
    fun initializeSdk() {
        adapter.initialize(
            MaxAdapterInitializationParameters(Bundle().apply { putString("app_id", "app-1") }),
            activity,
            null,
        )
    }

    @Test
    fun destroyRemovesTheAdUnitAndLaterCallbacksPassANullView() {
        adapter.loadAdViewAd(MaxAdapterResponseParameters("p"), MaxAdFormat.BANNER, activity, max)
        val id = max.heard.first().removePrefix("loaded ")

        adapter.onDestroy()
        // destroyAdUnit drops only the unit's state, not its listener, so this load still reaches
        // MAX. It fails with AD_UNIT_NOT_FOUND, mapped to INVALID_CONFIGURATION.
        OdeeoAdManager.loadAd(id)
        // Recorded as "loaded null" because a null view has no text.
        OdeeoDisplayListener(id, max, adapter).onShow()

        assertEquals(
            listOf(
                "loaded $id",
                "displayed",
                "hidden",
                "load failed MaxAdapterError INVALID_CONFIGURATION",
                "loaded null",
            ),
            max.heard,
        )
    }

    @Test
    fun destroyCancelsALoadNotYetRun() {
        // Called off the main thread, the load does not run inline. idle() drains it only after
        // onDestroy, and the empty list expects it to have been dropped.
        val caller = Thread {
            adapter.loadAdViewAd(MaxAdapterResponseParameters("p"), MaxAdFormat.BANNER, activity, max)
        }
        caller.start()
        caller.join()

        adapter.onDestroy()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), max.heard)
    }
}
