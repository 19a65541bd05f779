/*
 * Reads a whole stream as UTF-8 text and closes it afterwards.
 */
package com.draratix.android.sdk.extensions

import java.io.InputStream

internal fun InputStream.readText(): String {
    return this.bufferedReader().use {
        it.readText()
    }
}
