package parsing

import org.json.JSONObject

/**
 * Builds one object of its class from a JSON object.
 */
interface Parser<T> {
    fun parse(json: JSONObject): T
}
