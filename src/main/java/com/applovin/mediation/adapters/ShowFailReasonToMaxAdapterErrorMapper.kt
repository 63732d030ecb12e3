package com.applovin.mediation.adapters

import com.applovin.mediation.adapter.MaxAdapterError
import io.odeeo.sdk.displaybanner.listener.ShowFailReason

/** Gives the MAX error that matches an Odeeo show failure. */
object ShowFailReasonToMaxAdapterErrorMapper {
    fun map(failReason: ShowFailReason): MaxAdapterError = when (failReason) {
        ShowFailReason.NOT_LOADED -> MaxAdapterError.AD_NOT_READY
    }
}
