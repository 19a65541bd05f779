package app.chooser

import instruments.GameSong
import instruments.Musician
import integration.IntegrationPreferences
import qn.o_2
import qn.w_2
import zalralin.ZalraLinRepository

/**
 * Every GameSongsModel call goes straight to zalraLinRepo, except downloadPacks, which starts
 * packsDownloader.
 */
open class MusicianSongsRepositoryImpl(
    private val zalraLinRepo: ZalraLinRepository,
    private val packsDownloader: ZalraLinDownloader,
    protected val integrationPreferences: IntegrationPreferences
) : GameSongsModel {

    override fun getUserSongs(): o_2<Musician> {
        return zalraLinRepo.userSongs
            .u { o_2.S(it) }
    }

    override fun getGameSongs(): w_2<GameSong> {
        return zalraLinRepo.pack.y { it.gameSong }
    }

    override fun getMusicians(): w_2<MutableList<Musician>> {
        return zalraLinRepo.musicians
    }

    override fun saveMusicians(musicians: MutableList<Musician>) {
        // The list instance is passed on as is; no copy is made here.
        zalraLinRepo.saveMusicians(musicians)
    }

    override fun downloadPacks() {
        packsDownloader.startDownload()
    }


}
