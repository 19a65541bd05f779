/*
 * Takes the last path segment and drops its last extension; for example, a/b.c.html gives b.c.
 */
package com.dradario.custoppromos.utils

internal fun getFileName(path: String): String = path.substringAfterLast("/").substringBeforeLast(".")
