/*
 * Checks OfferingsResponseReader. read empties each object or array inside paywall_components,
 * keeps scalar entries and every other field, and flags whether it emptied anything. compact gives
 * that serialized result when something was emptied, and otherwise the input text unchanged,
 * malformed input included.
 */
package com.revenuecat.purchases.common.offerings

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfferingsResponseReaderTest {
    @Test
    fun emptiesPaywallComponentEntriesAndCompactsThem() {
        val payload = """{"current_offering_id":"main","offerings":[{"identifier":"main","price":1.5,
            "paywall_components":{"a":{"x":1},"b":[1,2],"c":"s"},"metadata":{"keep":{"n":3000000000}}}]}"""

        val response = OfferingsResponseReader.read(payload)

        assertTrue(response.omittedPaywallComponents)
        val offering = response.jsonObject.getJSONArray("offerings").getJSONObject(0)
        assertEquals("""{"a":{},"b":[],"c":"s"}""", offering.getJSONObject("paywall_components").toString())
        // 3000000000 is beyond Int range, so it is expected back as a Long, untouched inside
        // metadata.
        assertEquals(3_000_000_000L, offering.getJSONObject("metadata").getJSONObject("keep").get("n"))
        assertEquals(1.5, offering.get("price"))
        assertEquals(response.serialize(), OfferingsResponseReader.compact(payload.toByteArray()))
    }

    @Test
    fun alreadyEmptyEntriesOmitNothingAndCompactKeepsTheOriginalText() {
        // Entries that are already {} and [], plus a nested object outside paywall_components,
        // leave nothing to omit.
        val payload = """{ "offerings": [ {"paywall_components": {"a": {}, "b": []}, "other": {"x": {"y": 1}}} ] }"""

        assertFalse(OfferingsResponseReader.read(payload).omittedPaywallComponents)
        // Even the spaces survive, since nothing was changed.
        assertEquals(payload, OfferingsResponseReader.compact(payload.toByteArray()))
    }

    @Test
    fun malformedTextRaisesJsonExceptionAndCompactKeepsIt() {
        val payload = """{"offerings":[{"paywall_components":{"a":{"x":1}"""

        try {
            OfferingsResponseReader.read(payload)
            // This is thrown inside try, but the catch takes only JSONException, so the
            // AssertionError still fails the test.
            throw AssertionError("no JSONException")
        } catch (expected: JSONException) {
        }
        assertEquals(payload, OfferingsResponseReader.compact(payload.toByteArray()))
    }
}
