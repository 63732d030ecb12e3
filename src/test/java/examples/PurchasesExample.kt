/*
 * Runs the purchases SDK classes in turn with fixed inputs. It counts a rule's deliveries in a
 * window, reads and compacts an offerings payload, and lists the URLs to try for a paywall asset.
 * Nothing is asserted; the fixed Random seed makes the printed URL order the same on every run.
 */
package examples

import com.revenuecat.purchases.common.checkpoints.CheckpointRuleDeliveryStore
import com.revenuecat.purchases.common.offerings.OfferingsResponseReader
import com.revenuecat.purchases.common.remoteconfig.ConfigItem
import com.revenuecat.purchases.common.remoteconfig.ConfigTopic
import com.revenuecat.purchases.paywalls.PaywallAssetURLResolver
import java.net.URL
import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Calls the purchases SDK classes as the rest of the SDK would and prints what they give. No test. */
@RunWith(RobolectricTestRunner::class)
class PurchasesExample {
    @Test
    fun run() {
        val store = CheckpointRuleDeliveryStore(RuntimeEnvironment.getApplication())
        listOf(1_000L, 5_000L, 9_000L, 12_000L).forEach { store.recordDelivery("welcome_rule", it) }
        store.recordDelivery("other_rule", 6_000)
        // Of 1_000, 5_000, 9_000 and 12_000, only 5_000 and 9_000 lie after 2_000 and at most at
        // 10_000, so this should print 2. other_rule's delivery does not count.
        println("welcome_rule deliveries after 2000 up to 10000: ${store.countDeliveriesInWindow("welcome_rule", 2_000, 10_000)}")

        val payload = """{"offerings":[{"identifier":"default","paywall_components":{"base":{"stack":{"components":[1,2]}},"config":["x"]}}]}"""
        // Both entries are non-empty, so read should empty base to {} and config to [] and report
        // true. compact then prints that emptied payload.
        val response = OfferingsResponseReader.read(payload)
        println("Offerings read, paywall components omitted: ${response.omittedPaywallComponents}")
        println("Compacted: ${OfferingsResponseReader.compact(payload.toByteArray())}")

        val assets = Json.parseToJsonElement(
            """{"base_url_sources":{"https://assets.example.com":[
                {"url":"https://eu.cdn.example.net","priority":1,"weight":3},
                {"url":"https://us.cdn.example.net","priority":1,"weight":1},
                {"url":"https://backup.example.org","priority":2,"weight":1}]}}""",
        ) as JsonObject
        val topic = ConfigTopic(mapOf("assets" to ConfigItem(assets)))
        // Over many seeds, the eu host, weighted 3 against 1, would come first about three times
        // in four. backup.example.org, at priority 2, follows both, and the original URL comes
        // last.
        PaywallAssetURLResolver.resolve(URL("https://assets.example.com/paywall/hero.png"), Random(42)) { topic }
            .forEach { println("Try $it") }
    }
}
