package com.dradario.id.android

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.soltario.SharedIdManager
import com.dradario.realdrum.launch.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shared id: the app takes the oldest id its sibling apps publish and serves it through its own provider. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SharedIdTest {

    /** An installed sibling app's id provider (another package), holding the id it made a year ago. */
    class SiblingIdProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("g_uuid", "g_time_created")).apply { addRow(arrayOf<Any>("sibling-uuid-1", 1_700_000_000_000L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    private fun servedId(authority: String): String? =
        RuntimeEnvironment.getApplication().contentResolver.query(Uri.parse("content://$authority"), null, null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow("g_uuid")) else null }

    @Test
    fun theAppAdoptsItsSiblingsOlderIdAndServesIt() {
        val sibling = ProviderInfo().apply { authority = "com.dradario.id.provider.guitargame"; packageName = "com.dradario.guitargame"; name = SiblingIdProvider::class.java.name }
        Robolectric.buildContentProvider(SiblingIdProvider::class.java).create(sibling)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            PackageInfo().apply { packageName = sibling.packageName; providers = arrayOf(sibling) })

        // The id manager is process-wide: an earlier test's app in this sandbox leaves its id; this app starts afresh.
        listOf("application", "cachedId").forEach {
            SharedIdManager::class.java.getDeclaredField(it).apply { isAccessible = true }.set(SharedIdManager, null)
        }
        val activity = AppLauncher.start()
        AppLauncher.acceptConsent(activity)
        // Another app asks this app's provider (the manifest's authority) for the shared id.
        val own = "com.dradario.id.provider.realdrum2free"
        AppLauncher.waitUntil(activity, 10) { servedId(own) != null }
        assertEquals("sibling-uuid-1", servedId(own))
    }
}
