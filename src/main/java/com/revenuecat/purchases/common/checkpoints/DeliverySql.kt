/*
 * Loads SQL statements from classpath resources under /checkpoints/sql, reading each one only
 * once, on first access of its lazy property. A missing or unreadable resource is raised as
 * SQLiteException, so it fails the same way a database error does.
 */
package com.revenuecat.purchases.common.checkpoints

import android.database.sqlite.SQLiteException
import java.io.IOException

internal object DeliverySql {
    val createTable: String by lazy { load("create_events") }
    val createIndex: String by lazy { load("create_events_index") }
    val record: String by lazy { load("record_event") }
    val count: String by lazy { load("count_rule_deliveries") }

    private fun load(name: String): String {
        val resource = "/checkpoints/sql/$name.sql"
        val stream = javaClass.getResourceAsStream(resource)
            ?: throw SQLiteException("Missing checkpoint SQL resource $resource")
        return try {
            // use closes the stream even when reading throws.
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            throw SQLiteException("Could not read checkpoint SQL resource $resource", e)
        }
    }
}
