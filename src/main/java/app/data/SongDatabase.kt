/*
 * Creates and migrates the SQLite schema that holds song packs and the songs inside them. The
 * helper opens at the newest DbVersion number. On a fresh install, onCreate builds both tables
 * with every column. On an existing install, onUpgrade adds each column introduced after the
 * stored version. When a column is added, onCreate and onUpgrade must be changed together, or
 * fresh and upgraded databases will end up with different columns.
 */
package app.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.database.sqlite.transaction

/**
 * The version handed to SQLiteOpenHelper is PACK_URL's value (5). A new schema step needs a new
 * enum entry and this reference moved to it, or onUpgrade never runs for that step.
 */
class SongDatabase(context: Context) : SQLiteOpenHelper(context, "drum_game.db", null, DbVersion.PACK_URL.version) {

    private companion object

    // Schema versions; onUpgrade adds the columns introduced by each step
    private enum class DbVersion(val version: Int) {
        INITIAL(1),
        SONG_COMPLEXITY(2),
        HIDDEN_SONG(3),
        SHARE_LOCK(4),
        PACK_URL(5)
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The core-ktx transaction block commits only when the block returns normally, so both
        // tables are created or neither is.
        db.transaction {
            execSQL("CREATE TABLE songs (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "image_url TEXT NOT NULL, instrument TEXT NOT NULL, likes_count INTEGER NOT NULL, " +
                    "stars_count INTEGER NOT NULL, username TEXT NOT NULL, " +
                    "track_number INTEGER NOT NULL, " +
                    "pack_id INTEGER NOT NULL REFERENCES song_packs (hash))"
            )
            execSQL(
                "CREATE TABLE song_packs (hash TEXT NOT NULL PRIMARY KEY, icon_url TEXT NOT NULL, " +
                    "is_dev_only INTEGER NOT NULL, is_new INTEGER NOT NULL, url TEXT NOT NULL, " +
                    "full_url TEXT NOT NULL, " +
                    "is_locked_by_video INTEGER NOT NULL, is_locked_by_invite INTEGER NOT NULL, " +
                    "is_free INTEGER NOT NULL, " +
                    "is_vip INTEGER NOT NULL, hidden INTEGER NOT NULL, complexity TEXT NOT NULL, " +
                    "priority INTEGER NOT NULL, rating FLOAT NOT NULL, highscore INTEGER NOT NULL, " +
                    "track_number INTEGER NOT NULL, title TEXT NOT NULL, artist TEXT NOT NULL)"
            )
        }
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Each check is a separate if rather than else-if, so every step above oldVersion runs in
        // order. For example, a database at version 2 skips complexity, then adds hidden,
        // is_locked_by_invite and full_url to reach 5.
        if (oldVersion < DbVersion.SONG_COMPLEXITY.version) {
            // Rows that already exist take the DEFAULT value (an empty string here, 0 for the
            // integer columns below), so readPack finds a non-null value in each added column.
            database?.execSQL("ALTER TABLE song_packs ADD COLUMN complexity TEXT DEFAULT ''")
        }
        if (oldVersion < DbVersion.HIDDEN_SONG.version) {
            database?.execSQL("ALTER TABLE song_packs ADD COLUMN hidden INTEGER DEFAULT 0")
        }
        if (oldVersion < DbVersion.SHARE_LOCK.version) {
            database?.execSQL("ALTER TABLE song_packs ADD COLUMN is_locked_by_invite INTEGER DEFAULT 0")
        }
        if (oldVersion < DbVersion.PACK_URL.version) {
            database?.execSQL("ALTER TABLE song_packs ADD COLUMN full_url TEXT DEFAULT ''")
        }
    }

}
