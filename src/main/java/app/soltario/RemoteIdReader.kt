/*
 * Gathers shared ids published by other installed apps. collectRemoteIds lists the provider
 * authorities of every installed package and keeps those containing a fixed marker. It then
 * queries each one through queryRemoteIds, which turns the uuid and creation time of each row into
 * a SharedId.
 */
package app.soltario

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri

class RemoteIdReader(private val application: Application) {

    companion object {
        private val requiredSymbol = "com.dradario.id.provider"

        private val columns = arrayOf("g_uuid", "g_time_created")

        private const val ID_COLUMN = "g_uuid"
        private const val TIME_COLUMN = "g_time_created"
    }

    /**
     * Builds a content URI whose authority is the given one and which has no path, then reads both
     * columns from every row, or returns an empty list when the cursor is null.
     */
    private fun queryRemoteIds(authority: String): List<SharedId> {
        return try {
            val uri = Uri.Builder().authority(authority).scheme("content").build()
            val cursor = application.contentResolver.query(uri, columns, null, null, null)

            cursor?.use {
                val ids = mutableListOf<SharedId>()

                val uuidIndex = cursor.getColumnIndex(ID_COLUMN)
                val timeIndex = cursor.getColumnIndex(TIME_COLUMN)

                while (cursor.moveToNext()) {
                    val uuid = cursor.getString(uuidIndex)
                    val time = cursor.getLong(timeIndex)

                    ids.add(SharedId(uuid, time))
                }

                ids
            } ?: emptyList()
        } catch (error: Throwable) {
            // Any exception while querying one provider gives an empty list for it, so the
            // remaining providers are still read.
            emptyList<SharedId>()
        }
    }

    // Reads ids from the matching content providers of all installed packages
    @SuppressLint("QueryPermissionsNeeded")
    fun collectRemoteIds(): List<SharedId> {
        val flags = PackageManager.GET_PROVIDERS

        return application
            .packageManager
            .getInstalledPackages(flags)
            .flatMap {
                // Packages without providers report null, hence orEmpty, and providers with no
                // authority are dropped.
                it.providers.orEmpty().mapNotNull { provInfo -> provInfo.authority }
            }
            .flatMap { authority ->
                if (authority.contains(requiredSymbol))
                    queryRemoteIds(authority)
                else
                    emptyList()
            }
    }

}
