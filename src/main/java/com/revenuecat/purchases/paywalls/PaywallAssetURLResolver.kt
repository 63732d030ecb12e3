/*
 * Turns one asset URL into an ordered list of candidate URLs that differ only in host, using
 * per-origin hosts listed in the assets item of a ConfigTopic. resolve computes the URL's https
 * origin, then looks up that origin's entries and decodes the valid ones. It orders them by
 * priority and walks a WeightedSourceSelector for up to eight hosts, ending with the URL's own
 * host. Any lookup that does not match returns just the input URL. The default Random is built
 * from a per-process seed, so each call starts from the same random state.
 */
package com.revenuecat.purchases.paywalls

import com.revenuecat.purchases.common.remoteconfig.ConfigTopic
import com.revenuecat.purchases.common.remoteconfig.WeightedSource
import com.revenuecat.purchases.common.remoteconfig.WeightedSourceSelector
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import kotlin.random.Random
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Resolves Paywalls v2 static asset URLs using the server-driven `assets` remote configuration item.
 */
internal object PaywallAssetURLResolver {

    private const val ASSETS_ITEM = "assets"
    private const val BASE_URL_SOURCES_KEY = "base_url_sources"
    private const val MAX_SOURCES_PER_ORIGIN = 8
    private const val HTTPS = "https"
    private const val HTTPS_PORT = 443
    private const val NO_PORT = -1
    private const val URL_KEY = "url"
    private const val PRIORITY_KEY = "priority"
    private const val WEIGHT_KEY = "weight"

    /**
     * Drawn once when the object is initialized, so every default Random(appRunSeed) begins in the
     * same state.
     */
    private val appRunSeed = Random.nextLong()

    /**
     * Returns the URLs to try for [url], in order. The `base_url_sources` entries for the URL's origin
     * are sorted by priority, deduplicated by host and picked by [WeightedSourceSelector] using [random],
     * which by default is seeded once per app run. At most [MAX_SOURCES_PER_ORIGIN] source hosts are
     * used, and the original host is appended as the final fallback.
     */
    fun resolve(
        url: URL,
        random: Random = Random(appRunSeed),
        sources: () -> ConfigTopic?,
    ): List<URL> {
        // A URL with another scheme, a custom port, user info or no host gets no alternatives.
        val origin = httpsOrigin(url) ?: return listOf(url)
        val byOrigin = sourcesByOrigin(sources()) ?: return listOf(url)
        val rawSources = byOrigin[origin] as? JsonArray ?: return listOf(url)

        // Malformed entries are dropped without error.
        val assetSources = rawSources.mapNotNull { it.assetSource() }
        // sortedBy is stable, and distinctBy keeps the first entry for each host. For example,
        // [a/2, b/1, a/1] sorts to b/1, a/1, a/2 and leaves b/1, a/1.
        val prioritizedSources = assetSources
            .sortedBy { it.priority }
            .distinctBy { it.host }

        val selector = WeightedSourceSelector(prioritizedSources, random)
        // If selector.current is null the sequence is empty. Otherwise it continues until advance
        // returns null or eight hosts are taken.
        val v2Hosts = generateSequence(selector.current) { selector.advance() }
            .map { it.host }
            .take(MAX_SOURCES_PER_ORIGIN)
            .toList()
        // distinct keeps the first position, so an original host that was already selected is not
        // repeated at the end.
        val hosts = (v2Hosts + url.host.lowercase()).distinct()

        return hosts.mapNotNull { host -> url.withHost(host) }
    }

    /** Decodes one `base_url_sources` entry, or null if any field is missing/mistyped. */
    private fun JsonElement.assetSource(): AssetSource? {
        val source = this as? JsonObject ?: return null
        val host = (source[URL_KEY] as? JsonPrimitive)
            ?.takeIf { it.isString }
            ?.content
            ?.originHost()
        // intOrNull yields null for fractional or out-of-range numbers, which drops the entry.
        val priority = (source[PRIORITY_KEY] as? JsonPrimitive)?.intOrNull
        val weight = (source[WEIGHT_KEY] as? JsonPrimitive)?.intOrNull
        return if (host != null && priority != null && weight != null) {
            AssetSource(host, priority, weight)
        } else {
            null
        }
    }

    /**
     * Returns the `base_url_sources` origin map, or null when the item is missing or mistyped.
     */
    private fun sourcesByOrigin(sources: ConfigTopic?): JsonObject? {
        // A missing item, absent metadata or a base_url_sources value that is not an object all
        // yield null.
        val item = sources?.get(ASSETS_ITEM) ?: return null
        return item.metadata?.get(BASE_URL_SOURCES_KEY) as? JsonObject
    }

    /**
     * Returns the lowercased `https://host` origin, or null if the host is missing or the URL is not
     * plain HTTPS on the default port without user info.
     */
    private fun httpsOrigin(url: URL): String? {
        // URL.host is empty for URLs without an authority, and that case is treated as missing.
        val host = url.host?.lowercase()?.takeIf { it.isNotEmpty() }
        val isHTTPS = url.protocol.equals(HTTPS, ignoreCase = true)
        val hasNoCustomAuthority = url.userInfo == null &&
            (url.port == NO_PORT || url.port == HTTPS_PORT)
        return if (host != null && isHTTPS && hasNoCustomAuthority) {
            "$HTTPS://$host"
        } else {
            null
        }
    }

    /** Returns the lowercased host if this string is a bare `https://host` or `https://host/` origin. */
    private fun String.originHost(): String? {
        // Text the URI parser rejects counts as not an origin.
        val uri = try {
            URI(this)
        } catch (_: URISyntaxException) {
            null
        }
        val host = uri?.host?.lowercase()?.takeIf { it.isNotEmpty() }
        val path = uri?.rawPath.orEmpty()
        return host.takeIf {
            uri != null &&
                uri.scheme.equals(HTTPS, ignoreCase = true) &&
                uri.rawUserInfo == null &&
                (uri.port == NO_PORT || uri.port == HTTPS_PORT) &&
                (path.isEmpty() || path == "/") &&
                uri.rawQuery == null &&
                uri.rawFragment == null
        }
    }

    private fun URL.withHost(host: String): URL? = try {
        // URL.file holds the path and query, and the fragment is re-attached with '#'. The result
        // uses the default port and no user info.
        val fileAndRef = file + (ref?.let { "#$it" } ?: "")
        URL(HTTPS, host, fileAndRef)
    } catch (_: MalformedURLException) {
        null
    }

    /**
     * Implementing WeightedSource lets the selector read priority and weight.
     */
    private class AssetSource(
        val host: String,
        override val priority: Int,
        override val weight: Int,
    ) : WeightedSource
}
