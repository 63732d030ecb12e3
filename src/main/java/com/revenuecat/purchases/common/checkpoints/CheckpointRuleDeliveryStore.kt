/*
 * Stores checkpoint events in a version-1 SQLite database in the app's no-backup files directory,
 * running SQL text taken from DeliverySql. A rule delivery is saved as an event of type
 * rule_delivered, and deliveries are read back as a count through a parameterized query.
 */
package com.revenuecat.purchases.common.checkpoints

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.File
import kotlinx.serialization.json.JsonObject

internal class CheckpointRuleDeliveryStore(context: Context) : SQLiteOpenHelper(
    context.applicationContext,
    File(context.applicationContext.noBackupFilesDir, "RevenueCat/checkpoint_deliveries.db").absolutePath,
    null,
    1,
) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(DeliverySql.createTable)
        db.execSQL(DeliverySql.createIndex)
    }

    /**
     * Any version increase throws IllegalStateException when the database opens, so raising the
     * version requires a real migration here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        error("Missing checkpoint delivery database migration from $oldVersion to $newVersion")
    }

    fun recordDelivery(ruleId: String, timestampMillis: Long) {
        recordEvent("rule_delivered", ruleId, timestampMillis, null)
    }

    fun recordEvent(
        eventType: String,
        name: String,
        timestampMillis: Long,
        properties: JsonObject?,
    ) {
        // Properties are stored as JSON text, or as SQL NULL when absent, and the four values bind
        // to the record statement's placeholders in this order.
        writableDatabase.execSQL(
            DeliverySql.record,
            arrayOf<Any?>(eventType, name, timestampMillis, properties?.toString()),
        )
    }

    /**
     * The bind values are strings in the order rule id, cutoff, evaluation time, and longForQuery
     * returns the first column of the first row.
     */
    fun countDeliveriesInWindow(ruleId: String, cutoffMillis: Long, evaluationMillis: Long): Long =
        DatabaseUtils.longForQuery(
            readableDatabase,
            DeliverySql.count,
            arrayOf(ruleId, cutoffMillis.toString(), evaluationMillis.toString()),
        )
}
