// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): initialization and the
// do-not-sell flag, kept in this process, with no network.
package io.odeeo.sdk

import android.app.Activity
import io.odeeo.sdk.common.SdkInitializationListener

object OdeeoSDK {
    private val initializationListeners = mutableListOf<SdkInitializationListener>()
    private var initialized = false
    private var doNotSell = false

    fun addOnInitializationListener(listener: SdkInitializationListener) {
        initializationListeners += listener
    }

    fun setDoNotSell(doNotSell: Boolean) {
        this.doNotSell = doNotSell
    }

    fun isDoNotSell(): Boolean = doNotSell

    fun isInitialized(): Boolean = initialized

    fun initialize(activity: Activity, apiKey: String) {
        initialized = true
        initializationListeners.toList().forEach { it.onInitializationSucceed() }
    }
}
