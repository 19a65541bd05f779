/*
 * Signals a JSON syntax error or unannotated optional field at class.key.
 */
package com.dradario.custompromos.exceptions

import org.json.JSONException

class FeatureSyntaxException(clazz: Class<*>, key: String) : JSONException("Syntax error detected" +
        " or optional field not annotated with @Optional at ${clazz.simpleName}.$key")
