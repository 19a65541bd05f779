/*
 * Opens the song database through SqlBrite and builds the song and song-pack repositories on the
 * resulting BriteDatabase, which callers pass back into both repository methods.
 */
package app.di2

import android.content.Context
import app.data.Repository
import app.data.SongDatabase
import app.data.SongPackRepository
import app.data.SongRepository
import app.song.SongDbo
import app.song.SongPackDbo
import app.storage.ErrorListener
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.schedulers.Schedulers

class DatabaseModule(private val context: Context) {
    fun provideDatabase(): BriteDatabase {
        // Each call builds a new SqlBrite and a new SongDatabase helper, and query notifications
        // are delivered on Schedulers.io().
        return SqlBrite.Builder().build().wrapDatabaseHelper(SongDatabase(context), Schedulers.io())
    }

    fun provideSongRepository(bd: BriteDatabase): Repository<SongDbo> {
        return SongRepository(bd)
    }

    /**
     * Only the pack repository also receives the error logger.
     */
    fun provideSongPackRepository(bd: BriteDatabase, errorLogger: ErrorListener): Repository<SongPackDbo> {
        return SongPackRepository(bd, errorLogger)
    }
}
