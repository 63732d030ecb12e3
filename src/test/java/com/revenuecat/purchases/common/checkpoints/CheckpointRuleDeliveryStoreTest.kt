/*
 * Checks CheckpointRuleDeliveryStore against a real SQLite database under the app's no-backup
 * files directory. It tests which deliveries a rule's window counts and how event properties are
 * stored.
 */
package com.revenuecat.purchases.common.checkpoints

import java.io.File
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CheckpointRuleDeliveryStoreTest {
    private val context = RuntimeEnvironment.getApplication()
    private val store = CheckpointRuleDeliveryStore(context)

    @Test
    fun countsARulesDeliveriesAfterTheCutoffUpToTheEvaluationTime() {
        store.recordDelivery("rule-a", 5_000) // before the cutoff, though "5000" > "10000" as text
        store.recordDelivery("rule-a", 10_000) // at the cutoff
        store.recordDelivery("rule-a", 10_001)
        store.recordDelivery("rule-a", 99_999)
        store.recordDelivery("rule-a", 100_000) // at the evaluation time
        store.recordDelivery("rule-a", 100_001) // after it
        store.recordDelivery("rule-b", 50_000)
        store.recordEvent("paywall_shown", "rule-a", 50_000, null)

        // rule-a counts 10_001, 99_999 and 100_000, giving 3. The window excludes the cutoff and
        // includes the evaluation time. It ignores rule-b and the event recorded under rule-a's
        // id.
        assertEquals(3, store.countDeliveriesInWindow("rule-a", 10_000, 100_000))
        assertTrue(File(context.noBackupFilesDir, "RevenueCat/checkpoint_deliveries.db").isFile)
    }

    @Test
    fun storesAnEventsPropertiesAsJsonText() {
        store.recordEvent("paywall_shown", "offering-1", 1_000, buildJsonObject { put("step", JsonPrimitive(2)) })
        store.recordEvent("paywall_closed", "offering-1", 2_000, null)

        // Reads the events table directly, sorted by timestamp, so the 1_000 event is the first
        // row.
        store.readableDatabase
            .rawQuery("SELECT event_type, timestamp, properties FROM events ORDER BY timestamp", null)
            .use { cursor ->
                assertTrue(cursor.moveToNext())
                assertEquals("paywall_shown", cursor.getString(0))
                assertEquals(1_000L, cursor.getLong(1))
                // Properties are expected as compact JSON text with no spaces.
                assertEquals("""{"step":2}""", cursor.getString(2))
                assertTrue(cursor.moveToNext())
                // The row recorded with null properties is expected to hold SQL NULL, not text.
                assertTrue(cursor.isNull(2))
            }
    }
}
