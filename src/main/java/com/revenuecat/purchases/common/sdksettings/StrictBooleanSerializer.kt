/*
 * Provides a kotlinx.serialization Boolean serializer that accepts only JSON boolean literals, so
 * quoted or other values fail instead of being coerced. Encoding writes the value directly.
 */
package com.revenuecat.purchases.common.sdksettings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Decodes JSON `true`/`false` as a boolean. Rejects the strings `"true"`/`"false"`.
 */
private object StrictBooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("StrictBoolean", PrimitiveKind.BOOLEAN)

    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeBoolean(value)
    }

    override fun deserialize(decoder: Decoder): Boolean {
        // The cast works only under a JSON format. jsonPrimitive throws if the element is an
        // object or array.
        val primitive = (decoder as JsonDecoder).decodeJsonElement().jsonPrimitive
        // booleanOrNull reads the content text, so without this check the string "true" would be
        // accepted.
        return if (primitive.isString) {
            null
        } else {
            // Numbers and null give null here and so end in the SerializationException.
            primitive.booleanOrNull
        } ?: throw SerializationException(
            "Expected a boolean, got $primitive",
        )
    }
}
