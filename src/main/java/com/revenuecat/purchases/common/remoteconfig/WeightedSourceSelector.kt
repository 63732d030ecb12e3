package com.revenuecat.purchases.common.remoteconfig

import kotlin.random.Random

/**
 * Picks sources one at a time: among the remaining sources of the best (lowest) priority, at
 * random in proportion to weight, drawing only from [random]. A weight below one counts as zero;
 * when every candidate weighs zero, the first one is taken.
 */
internal class WeightedSourceSelector<T : WeightedSource>(sources: List<T>, private val random: Random) {
    private val remaining = sources.toMutableList()

    var current: T? = pick()
        private set

    /** Drops the current source and picks the next, or null when none is left. */
    fun advance(): T? {
        current?.let { remaining.remove(it) }
        current = pick()
        return current
    }

    private fun pick(): T? {
        val best = remaining.minOfOrNull { it.priority } ?: return null
        val candidates = remaining.filter { it.priority == best }
        val total = candidates.sumOf { it.weight.coerceAtLeast(0).toLong() }
        if (total == 0L) return candidates.first()
        var roll = random.nextLong(total)
        return candidates.first { candidate ->
            roll -= candidate.weight.coerceAtLeast(0)
            roll < 0
        }
    }
}
