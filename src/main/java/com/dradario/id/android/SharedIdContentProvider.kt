/*
 * Exposes a stored shared identifier to other apps through a read-only content provider. onCreate
 * initializes SharedIdManager with the application, and query then loads the identifier from its
 * storage and returns it as a one-row cursor. Insert, update and delete change nothing and return
 * null or zero.
 */
package com.dradario.id.android

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.soltario.SharedIdManager

internal class SharedIdContentProvider : ContentProvider() {

    companion object {

        private const val COLUMN_UUID: String = "g_uuid"
        private const val COLUMN_TIME_CREATED: String = "g_time_created"
    }

    /**
     * Matches by substring, so any authority containing the provider name passes; a null authority
     * counts as no match.
     */
    private fun isIdProviderUri(uri: Uri): Boolean {
        return uri.authority?.contains("com.dradario.id.provider") ?: false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        // Projection, selection, arguments and sort order are ignored. A non-matching URI or an
        // absent identifier yields null rather than an empty cursor.
        if (isIdProviderUri(uri)) {
            val id = SharedIdManager.getStorage().load()

            if (id != null) {
                return MatrixCursor(arrayOf(COLUMN_UUID, COLUMN_TIME_CREATED), 1).apply {
                    addRow(arrayOf<Any>(
                            id.uuid,
                            id.timeCreatedInMillis
                    ))
                }
            }
        }

        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return if (isIdProviderUri(uri)) "vnd.android.cursor.item/com.dradario.id.provider" else null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        // requireNotNull throws if the provider has no context yet. Initialization here must
        // succeed before query can reach the storage.
        SharedIdManager.init(requireNotNull(context).applicationContext as Application)
        return true
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int {
        return 0
    }
}
