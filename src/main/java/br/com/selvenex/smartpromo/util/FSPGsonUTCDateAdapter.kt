/*
 * A Gson adapter that writes and reads Date values as yyyy-MM-dd strings in UTC, dropping the time
 * of day. Both methods are synchronized because they share one SimpleDateFormat, which is not
 * thread-safe.
 */
package br.com.selvenex.smartpromo.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FSPGsonUTCDateAdapter : JsonSerializer<Date?>, JsonDeserializer<Date?> {

    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    init {
        // Without UTC, the device time zone could shift the written day for instants near
        // midnight.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    @Synchronized
    override fun serialize(date: Date?, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(dateFormat.format(date))
    }

    @Synchronized
    override fun deserialize(jsonElement: JsonElement, type: Type?, jsonDeserializationContext: JsonDeserializationContext?): Date? {
        return try {
            dateFormat.parse(jsonElement.asString)
        } catch (e: ParseException) {
            // Parse failures reach Gson as a JsonParseException rather than a checked exception.
            throw JsonParseException(e)
        }
    }
}
