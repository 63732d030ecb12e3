/*
 * Turns each MAX callback into one text line, so a test can compare a whole callback sequence with
 * a single assertEquals.
 */
package com.applovin.mediation.adapters

import android.view.View
import android.widget.TextView
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener

/** Records what MAX hears, a line a callback; a loaded view is named by the ad unit id it shows. */
class RecordingMaxListener : MaxAdViewAdapterListener, MaxAdapter.OnCompletionListener {
    /**
     * Lines are kept in call order and are never cleared.
     */
    val heard = mutableListOf<String>()
    var loadedView: View? = null

    override fun onCompletion(status: MaxAdapter.InitializationStatus, errorMessage: String?) {
        // A null message shows as "null", for example "INITIALIZED_SUCCESS null".
        heard += "$status $errorMessage"
    }

    override fun onAdViewAdLoaded(adView: View?) {
        loadedView = adView
        // A null view, or one that is not a TextView, gives "loaded null".
        heard += "loaded ${(adView as? TextView)?.text}"
    }

    override fun onAdViewAdLoadFailed(error: MaxAdapterError) {
        // The text comes from MaxAdapterError.toString, which is "MaxAdapterError " followed by
        // the error name.
        heard += "load failed $error"
    }

    override fun onAdViewAdDisplayed() {
        heard += "displayed"
    }

    override fun onAdViewAdDisplayFailed(error: MaxAdapterError) {
        heard += "display failed $error"
    }

    override fun onAdViewAdClicked() {
        heard += "clicked"
    }

    override fun onAdViewAdHidden() {
        heard += "hidden"
    }
}
