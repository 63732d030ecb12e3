// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): hears how initialize ended.
package io.odeeo.sdk.common

interface SdkInitializationListener {
    fun onInitializationSucceed()
    fun onInitializationFailed(errorCode: Int, errorMessage: String)
}
