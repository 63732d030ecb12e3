/*
 * Forwards Odeeo SDK initialization results to the MAX completion callback. It passes the SDK's
 * error message on failure and no message on success, and a null callback turns both into no-ops.
 */
package com.applovin.mediation.adapters

import android.util.Log
import com.applovin.mediation.adapter.MaxAdapter
import io.odeeo.sdk.common.SdkInitializationListener

class OdeeoSdkInitializationListener(private val onCompletionListener: MaxAdapter.OnCompletionListener?
) : SdkInitializationListener {
    override fun onInitializationFailed(errorCode: Int, errorMessage: String) {
        Log.e("OdeeoAdapter", "Inititalization Failed")
        // Only errorMessage reaches MAX; errorCode is not passed on.
        onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, errorMessage)
    }

    override fun onInitializationSucceed() {
        Log.i("OdeeoAdapter", "Inititalization Succeed")
        onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }


}
