/*
 * Checks PaywallAssetURLResolver, which reads base_url_sources from the "assets" item of the topic
 * the lambda returns, keyed by the asset's scheme and host. It is expected to give the asset on
 * each alternate host, ordered by priority and weighted at random within a priority, then the
 * original URL last. Path, query and fragment are kept. Bad or repeated entries are dropped, and
 * at most eight alternates are used.
 */
package com.revenuecat.purchases.paywalls

import com.revenuecat.purchases.common.remoteconfig.ConfigItem
import com.revenuecat.purchases.common.remoteconfig.ConfigTopic
import java.net.URL
import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PaywallAssetURLResolverTest {
    private val asset = URL("https://assets.example.com/img/a.png?v=2#top")

    private fun topic(sources: String) = ConfigTopic(
        mapOf("assets" to ConfigItem(Json.parseToJsonElement("""{"base_url_sources":$sources}""") as JsonObject)),
    )

    private fun hosts(url: URL, sources: String, seed: Int = 1) =
        PaywallAssetURLResolver.resolve(url, Random(seed)) { topic(sources) }.map { it.host }

    /**
     * priority and weight are Any so a test can write values such as 1.5 straight into the JSON.
     */
    private fun source(host: String, priority: Any, weight: Any = 1) =
        """{"url":"https://$host","priority":$priority,"weight":$weight}"""

    @Test
    fun resolvesByPriorityThenTheOriginalHostKeepingPathQueryAndFragment() {
        val sources = """{"https://assets.example.com":[${source("c.cdn", 3)},${source("a.cdn", 1)},${source("b.cdn", 2)}]}"""

        val urls = PaywallAssetURLResolver.resolve(asset, Random(1)) { topic(sources) }

        // Listed as 3, 1, 2, the sources come out in priority order 1, 2, 3, followed by the
        // original host.
        assertEquals(listOf("a.cdn", "b.cdn", "c.cdn", "assets.example.com"), urls.map { it.host })
        assertTrue(urls.all { it.toString().endsWith("/img/a.png?v=2#top") && it.protocol == "https" })
    }

    @Test
    fun picksWithinAPriorityByWeightFromTheGivenRandom() {
        val sources = """{"https://assets.example.com":[${source("light.cdn", 1, 1)},${source("heavy.cdn", 1, 99)},
            ${source("none.cdn", 1, 0)}]}"""

        // One run per seed, 0 to 199. With weights 1, 99 and 0 in one priority, heavy.cdn should
        // come first in about 99 runs of 100, well over 180. Weight 0 is never first.
        val firsts = (0 until 200).map { hosts(asset, sources, it).first() }

        assertTrue(firsts.count { it == "heavy.cdn" } > 180)
        assertTrue("none.cdn" !in firsts)
        // The same seed gives the same order.
        assertEquals(hosts(asset, sources, 7), hosts(asset, sources, 7))
        // none.cdn still comes out, after both weighted hosts, at index 2, just before the
        // original.
        assertEquals("none.cdn", hosts(asset, sources, 7)[2])
    }

    @Test
    fun dropsDuplicateHostsAndMalformedEntries() {
        val sources = """{"https://assets.example.com":[${source("a.cdn", 2)},${source("A.cdn/", 1)},"x",
            ${source("b.cdn", 1.5)},${source("c.cdn/path", 1)},{"url":"http://d.cdn","priority":1,"weight":1},
            {"url":"https://e.cdn","weight":1},${source("f.cdn:8443", 1)},${source("assets.example.com", 5)}]}"""

        // Dropped are the non-object "x", the fractional priority, the url with a path, the http
        // url, the entry with no priority and the one with a port. a.cdn, named twice in different
        // case, comes out once, and so does the original host, though it is named again as a
        // source.
        assertEquals(listOf("a.cdn", "assets.example.com"), hosts(asset, sources))
    }

    @Test
    fun givesJustTheInputUrlWhenNothingMatches() {
        val sources = """{"https://assets.example.com":[${source("a.cdn", 1)}]}"""

        for (url in listOf("http://assets.example.com/a.png", "https://assets.example.com:8443/a.png", "https://other.example.com/a.png")) {
            assertEquals(listOf(URL(url)), PaywallAssetURLResolver.resolve(URL(url)) { topic(sources) })
        }
        // With no "assets" item in the topic, only the input comes back.
        assertEquals(listOf(asset), PaywallAssetURLResolver.resolve(asset) { ConfigTopic(emptyMap()) })
    }

    @Test
    fun takesAtMostEightHostsPlusTheOriginal() {
        val sources = (1..12).joinToString(",", """{"https://assets.example.com":[""", "]}") { source("h$it.cdn", it) }

        // Twelve sources with priorities 1 to 12 give h1 to h8, then the original host.
        assertEquals((1..8).map { "h$it.cdn" } + "assets.example.com", hosts(asset, sources))
    }
}
