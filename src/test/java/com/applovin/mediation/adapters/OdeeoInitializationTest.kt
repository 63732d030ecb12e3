/*
 * Checks adapter initialization. The first adapter is expected to start the Odeeo SDK, carry over
 * MAX's do-not-sell setting and report INITIALIZING, then INITIALIZED_SUCCESS with a null message.
 * A later adapter reports the same pair without starting the SDK again. A missing app_id or an SDK
 * failure reports INITIALIZED_FAILURE with a message.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import io.odeeo.sdk.OdeeoSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OdeeoInitializationTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun initialize(serverParameters: Bundle): RecordingMaxListener =
        RecordingMaxListener().also {
            OdeeoMediationAdapter(AppLovinSdk())
                .initialize(MaxAdapterInitializationParameters(serverParameters), activity, it)
        }

    @Test
    fun initializesTheSdkOnceAndReportsSuccessAtOnceWhenAlreadyInitialized() {
        AppLovinPrivacySettings.setDoNotSell(true)
        // Requires that nothing earlier in this process state initialized the SDK; otherwise the
        // first-initialization path would not run.
        assertFalse(OdeeoSDK.isInitialized())

        val first = initialize(Bundle().apply { putString("app_id", "app-1") })
        assertEquals(listOf("INITIALIZING null", "INITIALIZED_SUCCESS null"), first.heard)
        assertTrue(OdeeoSDK.isInitialized())
        assertTrue(OdeeoSDK.isDoNotSell())

        val second = initialize(Bundle().apply { putString("app_id", "app-1") })
        assertEquals(listOf("INITIALIZING null", "INITIALIZED_SUCCESS null"), second.heard)
        // The SDK was not initialized again, so the first adapter heard nothing more.
        assertEquals(2, first.heard.size)
    }

    @Test
    fun missingAppIdFailsAtOnce() {
        // Only the failure line is expected, with no INITIALIZING before it.
        assertEquals(listOf("INITIALIZED_FAILURE API KEY missing"), initialize(Bundle()).heard)
    }

    @Test
    fun sdkInitializationFailureReachesMax() {
        val max = RecordingMaxListener()
        // The numeric code 7 is not expected in the message; only the SDK's text reaches MAX.
        OdeeoSdkInitializationListener(max).onInitializationFailed(7, "app id rejected")
        assertEquals(listOf("INITIALIZED_FAILURE app id rejected"), max.heard)
    }
}
