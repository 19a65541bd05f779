/*
 * JSON exception for type mismatches; the two-class constructor builds a message naming both
 * classes.
 */
package com.dradario.custompromos.exceptions

import org.json.JSONException

class JSONClassCastException : JSONException {

    constructor(msg: String) : super(msg)
    constructor(ownedClass: Class<*>, expectedClass: Class<*>) :
            this("$ownedClass cannot be converted to $expectedClass")
}
