/*
 * Walks the adapter through a MAX host's calls in order: version lookup, initialization with an
 * app id, banner loads under two placements, a click on one view, then destroy. Do-not-sell is set
 * before initialize; OdeeoInitializationTest expects the SDK to take it on at that point. Nothing
 * is asserted, and the printed lines show the callback order.
 */
package examples

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.OdeeoMediationAdapter
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Does the MAX host's part for the Odeeo adapter and prints each callback MAX hears. No test. */
@RunWith(RobolectricTestRunner::class)
class AdapterExample {
    /**
     * Tags each line with its placement, since both banners' callbacks print to the same output.
     */
    private class PrintingMaxListener(private val placement: String) : MaxAdViewAdapterListener {
        /**
         * Kept so the example can click the loaded view later; it stays null if the load fails.
         */
        var view: View? = null

        override fun onAdViewAdLoaded(adView: View?) {
            view = adView
            // The view is a TextView whose text is the ad unit id: the placement, an asterisk and
            // a number.
            println("MAX [$placement] loaded, view shows ${(adView as? TextView)?.text}")
        }
        override fun onAdViewAdLoadFailed(error: MaxAdapterError) = println("MAX [$placement] load failed: $error")
        override fun onAdViewAdDisplayed() = println("MAX [$placement] displayed")
        override fun onAdViewAdDisplayFailed(error: MaxAdapterError) = println("MAX [$placement] display failed: $error")
        override fun onAdViewAdClicked() = println("MAX [$placement] clicked")
        override fun onAdViewAdHidden() = println("MAX [$placement] hidden")
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppLovinPrivacySettings.setDoNotSell(true)
        val adapter = OdeeoMediationAdapter(AppLovinSdk())
        println("MAX loaded adapter ${adapter.adapterVersion} for SDK ${adapter.sdkVersion}")

        // The lambda becomes a MaxAdapter.OnCompletionListener by SAM conversion. orEmpty prints
        // nothing in place of a null message.
        adapter.initialize(
            MaxAdapterInitializationParameters(Bundle().apply { putString("app_id", "example-app") }),
            activity,
        ) { status: MaxAdapter.InitializationStatus, message: String? -> println("MAX init: $status ${message.orEmpty()}") }

        val home = PrintingMaxListener("home_banner")
        adapter.loadAdViewAd(MaxAdapterResponseParameters("home_banner"), MaxAdFormat.BANNER, activity, home)
        val level = PrintingMaxListener("level_banner")
        adapter.loadAdViewAd(MaxAdapterResponseParameters("level_banner"), MaxAdFormat.BANNER, activity, level)

        println("User clicks the level_banner view")
        // With no loaded view, the safe call skips the click. Only level's listener should print
        // "clicked", because the view's click handler is bound to its own unit id.
        level.view?.performClick()

        println("MAX destroys the adapter")
        // Following OdeeoDestroyTest, each shown banner is expected to report "hidden" here.
        adapter.onDestroy()
    }
}
