package com.revenuecat.purchases.common.remoteconfig

/** A source that [WeightedSourceSelector] picks by priority (lower first), then by weight. */
internal interface WeightedSource {
    val priority: Int
    val weight: Int
}
