package com.applovin.mediation.adapters

import com.applovin.mediation.adapter.MaxAdapterError
import io.odeeo.sdk.displaybanner.listener.LoadFailReason

/** Gives the MAX error that matches an Odeeo load failure. */
object LoadFailReasonToMaxAdapterErrorMapper {
    fun map(failReason: LoadFailReason): MaxAdapterError = when (failReason) {
        LoadFailReason.NOT_INITIALIZED -> MaxAdapterError.NOT_INITIALIZED
        LoadFailReason.AD_UNIT_NOT_FOUND -> MaxAdapterError.INVALID_CONFIGURATION
    }
}
