package app.di2

import android.content.Context
import app.data.Repository
import app.data.SongDatabase
import app.data.SongPackRepository
import app.data.SongRepository
import app.song.SongDbo
import app.song.ZalraLinDbo
import app.storage.ErrorListener

class DatabaseModule(private val context: Context) {
    fun provideDatabase(): `in`.a_2 {
        // Each call builds a new SongDatabase from the held context.
        return `in`.e_2.c_2().a().a(SongDatabase(context), qo.a_2.c())
    }

    fun provideSongRepository(bd: `in`.a_2): Repository<SongDbo> {
        return SongRepository(bd)
    }

    /**
     * Only the pack repository also takes an error listener. The song repository gets the database
     * alone.
     */
    fun provideZalraLinRepository(bd: `in`.a_2, errorLogger: ErrorListener): Repository<ZalraLinDbo> {
        return SongPackRepository(bd, errorLogger)
    }
}
