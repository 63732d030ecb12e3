/*
 * Parses an offerings JSON payload token by token with Android's JsonReader into org.json objects,
 * and empties each entry inside an offering's paywall_components object instead of building it.
 * readResponse walks the top-level object and sends the offerings array through readOffering.
 * readOffering sends paywall_components through readValueOmittingNestedContents, and every other
 * value goes through the recursive readValue. A Reading instance records whether anything was
 * dropped, and compact uses that flag to choose between reserializing and returning the original
 * bytes. Reader and token errors are rethrown as JSONException.
 */
package com.revenuecat.purchases.common.offerings

import android.util.JsonReader
import android.util.JsonToken
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringReader
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads an offerings response incrementally and elides the contents of paywall component trees
 * before materializing Android's JSON object tree. Skipped contents are read with
 * [JsonReader.skipValue] instead of being materialized.
 */
internal object OfferingsResponseReader {
    private const val OFFERINGS = "offerings"
    private const val PAYWALL_COMPONENTS = "paywall_components"

    fun read(payload: String): OfferingsResponse = read(StringReader(payload))

    /**
     * JsonReader raises IOException for malformed text and IllegalStateException when a token is
     * not the expected one, so both are wrapped and callers handle only JSONException.
     */
    fun read(reader: Reader): OfferingsResponse {
        return try {
            JsonReader(reader).use { jsonReader ->
                jsonReader.isLenient = true
                val response = Reading(jsonReader)
                // Kotlin evaluates arguments left to right, so the flag is read only after
                // readResponse has consumed the whole payload and set it.
                OfferingsResponse(response.readResponse(), response.omittedPaywallComponents)
            }
        } catch (e: IOException) {
            throw malformedResponse(e)
        } catch (e: IllegalStateException) {
            throw malformedResponse(e)
        }
    }

    /**
     * An empty body skips parsing and yields an empty string. The serialized tree is returned only
     * when something was omitted; if nothing was omitted or parsing failed, the original bytes are
     * decoded as UTF-8 and returned unchanged.
     */
    fun compact(body: ByteArray): String =
        (if (body.isEmpty()) null else readOrNull(body))
            ?.takeIf { it.omittedPaywallComponents }
            ?.serialize()
            ?: String(body, Charsets.UTF_8)

    /**
     * Parse failures reach this point as JSONException from read and become null, which makes
     * compact fall back to the raw body.
     */
    private fun readOrNull(body: ByteArray): OfferingsResponse? =
        try {
            read(InputStreamReader(ByteArrayInputStream(body), Charsets.UTF_8))
        } catch (_: JSONException) {
            null
        }

    /**
     * initCause returns Throwable, so the result is cast back to JSONException.
     */
    private fun malformedResponse(cause: Exception): JSONException =
        JSONException("Malformed offerings response: ${cause.message}").initCause(cause) as JSONException

    /**
     * Holds one reader for a single pass, and the flag only moves from false to true.
     */
    private class Reading(private val reader: JsonReader) {
        var omittedPaywallComponents = false
            private set

        fun readResponse(): JSONObject {
            val result = JSONObject()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                val value = if (name == OFFERINGS && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    JSONArray().also { array ->
                        reader.beginArray()
                        while (reader.hasNext()) array.put(readOffering())
                        reader.endArray()
                    }
                } else {
                    readValue()
                }
                // JSONObject.put overwrites on a duplicate name, so the last occurrence wins.
                result.put(name, value)
            }
            reader.endObject()
            return result
        }

        private fun readOffering(): Any {
            // Offerings elements that are not objects are copied unchanged.
            if (reader.peek() != JsonToken.BEGIN_OBJECT) return readValue()

            val result = JSONObject()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // For example, {"a":{"x":1},"b":[1,2],"c":"s"} under paywall_components becomes
                // {"a":{},"b":[],"c":"s"}.
                val value = if (name == PAYWALL_COMPONENTS && reader.peek() == JsonToken.BEGIN_OBJECT) {
                    JSONObject().also { components ->
                        reader.beginObject()
                        while (reader.hasNext()) {
                            components.put(reader.nextName(), readValueOmittingNestedContents())
                        }
                        reader.endObject()
                    }
                } else {
                    readValue()
                }
                result.put(name, value)
            }
            reader.endObject()
            return result
        }

        /**
         * Keeps only the outer shape of a component entry, as an empty object or array. Scalars
         * are copied in full.
         */
        private fun readValueOmittingNestedContents(): Any =
            when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> JSONObject().also { jsonObject ->
                    reader.beginObject()
                    while (reader.hasNext()) {
                        // The flag is set only when a member is actually skipped, so an already
                        // empty {} or [] does not count as omitted.
                        omittedPaywallComponents = true
                        reader.nextName()
                        reader.skipValue()
                    }
                    reader.endObject()
                }
                JsonToken.BEGIN_ARRAY -> JSONArray().also { array ->
                    reader.beginArray()
                    while (reader.hasNext()) {
                        omittedPaywallComponents = true
                        reader.skipValue()
                    }
                    reader.endArray()
                }
                else -> readValue()
            }

        /**
         * Recursion depth follows the nesting depth of the JSON.
         */
        private fun readValue(): Any =
            when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> readObject { readValue() }
                JsonToken.BEGIN_ARRAY -> readArray { readValue() }
                JsonToken.NUMBER -> readNumber()
                JsonToken.BOOLEAN -> reader.nextBoolean()
                // JSONObject.NULL is used because JSONObject.put with a null value removes the key
                // instead of storing null.
                JsonToken.NULL -> JSONObject.NULL.also { reader.nextNull() }
                else -> reader.nextString()
            }

        private inline fun readObject(readMember: (String) -> Any?): JSONObject {
            val result = JSONObject()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                result.put(name, readMember(name))
            }
            reader.endObject()
            return result
        }

        private inline fun readArray(readElement: () -> Any?): JSONArray {
            val result = JSONArray()
            reader.beginArray()
            while (reader.hasNext()) result.put(readElement())
            reader.endArray()
            return result
        }

        /**
         * The raw text picks the narrowest type. "42" becomes Int 42, "3000000000" becomes Long,
         * and "1.5" becomes Double. "1e3" fails toLongOrNull and becomes 1000.0, and an
         * overflowing integer falls through to Double. Text that parses as neither stays a String.
         */
        private fun readNumber(): Any {
            val raw = reader.nextString()
            val integer = if (!raw.contains('.')) raw.toLongOrNull() else null
            return integer?.let {
                if (it in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) it.toInt() else it
            }
                ?: raw.toDoubleOrNull()
                ?: raw
        }
    }
}
