/*
 * Checks that SongDatabase upgrades a version-1 file. The test builds the old song_packs table
 * itself with one row and marks it version 1. It then opens the file through SongDatabase, which
 * runs the upgrade, and reads the later columns back for that row.
 */
package app.data

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SongDatabaseTest {

    @Test
    fun upgradeFromFirstVersionAddsLaterColumnsWithDefaults() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val path = context.getDatabasePath("drum_game.db").apply { parentFile?.mkdirs() }
        // use closes this handle before SongDatabase opens the same path, so the helper finds
        // version 1 on disk and upgrades it.
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE song_packs (hash TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL)")
            db.execSQL("INSERT INTO song_packs (hash, title) VALUES ('p1', 'Rock')")
            db.version = 1
        }

        SongDatabase(context).readableDatabase.rawQuery(
            "SELECT complexity, hidden, is_locked_by_invite, full_url FROM song_packs WHERE hash = ?",
            arrayOf("p1")
        ).use { c ->
            c.moveToFirst()
            // The added columns must come back with their defaults: empty text for complexity and
            // full_url, and 0 for the two flag columns.
            assertEquals("", c.getString(0))
            assertEquals(0, c.getInt(1))
            assertEquals(0, c.getInt(2))
            assertEquals("", c.getString(3))
        }
    }
}
