// Stand-in for the Odeeo banner ad SDK (an ad service, not rebuilt here): why a show failed.
package io.odeeo.sdk.displaybanner.listener

enum class ShowFailReason {
    NOT_LOADED,
}
