/*
 * Deserializes a JSON object into a map of plain values. Primitives are converted by hand, while
 * nested arrays and objects go back to Gson's context as Any, and input that is not an object
 * makes asJsonObject throw.
 */
package json.map

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

internal class JsonMapDeserializer : JsonDeserializer<Map<String, Any?>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Map<String, Any?> {
        return json.asJsonObject.entrySet().associate { (key, value) ->
            val gson = if (value is JsonPrimitive) {
                when {
                    value.isNumber -> {
                        val asNumber = value.asNumber
                        // For example, 3.0 becomes Int 3 and 3.5 stays Double 3.5. A number beyond
                        // Int range no longer matches after toInt, so it also stays Double.
                        val asInt = asNumber.toInt()
                        // Whole numbers become Int, all others Double
                        if (asNumber.toDouble() == asInt.toDouble()) asInt else asNumber.toDouble()
                    }

                    value.isString -> value.asString
                    else -> value.asBoolean
                }
            } else {
                context.deserialize<Any>(value, Any::class.java)
            }
            // A JSON null value is kept as a null map value.
            key to gson
        }
    }
}
