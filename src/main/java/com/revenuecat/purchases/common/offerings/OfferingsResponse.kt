package com.revenuecat.purchases.common.offerings

import org.json.JSONObject

/**
 * An offerings payload as read by [OfferingsResponseReader], and whether paywall component
 * contents were left out of it.
 */
internal class OfferingsResponse(
    val jsonObject: JSONObject,
    val omittedPaywallComponents: Boolean,
) {
    fun serialize(): String = jsonObject.toString()
}
