package com.revenuecat.purchases.common.remoteconfig

import kotlinx.serialization.json.JsonObject

/** One item of a remote config topic, with its metadata. */
internal class ConfigItem(val metadata: JsonObject?)

/** A remote config topic: its items by name. */
internal class ConfigTopic(private val items: Map<String, ConfigItem>) {
    operator fun get(name: String): ConfigItem? = items[name]
}
