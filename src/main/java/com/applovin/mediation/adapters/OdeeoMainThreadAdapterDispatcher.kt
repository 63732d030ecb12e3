package com.applovin.mediation.adapters

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs coroutine blocks on Android's main thread. With [immediate], a block started on the main
 * thread runs at once instead of being posted.
 */
class OdeeoMainThreadAdapterDispatcher(private val immediate: Boolean) : CoroutineDispatcher() {
    private val handler = Handler(Looper.getMainLooper())

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !immediate || Looper.myLooper() != Looper.getMainLooper()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
