/*
 * Mutable byte counts for one download, with a completion check and a whole-number percentage.
 */
package com.dradario.integration.data.api

data class NetworkProgress(val id: String, var bytesRead: Long, var contentLength: Long) {

    fun done() = bytesRead == contentLength

    /**
     * Truncates, so 255 of 1000 bytes gives 25.
     */
    val progress get() = (bytesRead.toFloat() / contentLength * 100).toInt()

}
