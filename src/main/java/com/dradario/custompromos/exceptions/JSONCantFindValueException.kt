/*
 * JSON exception whose message names the key that could not be found.
 */
package com.dradario.custompromos.exceptions

import org.json.JSONException

class JSONCantFindValueException(value: String) : JSONException("can't find string for key $value")
