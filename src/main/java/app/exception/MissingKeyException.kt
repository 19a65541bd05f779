/*
 * JSON error raised when no string can be found for the given key, with the key in its message.
 */
package app.exception

import org.json.JSONException

class MissingKeyException(value: String) : JSONException("can't find string for key $value")
