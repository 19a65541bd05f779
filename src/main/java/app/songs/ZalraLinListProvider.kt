package app.songs

import instruments.ZalraLin
import provider.Provider
import qn.o_2
import repository.ZalraLinRepository

class ZalraLinListProvider(private val zalraLinRepo: ZalraLinRepository) : Provider<o_2<ZalraLin>> {
    override fun get(): o_2<ZalraLin> {
        // getSongPacks is called again on every get.
        return zalraLinRepo.getSongPacks().u { o_2.S(it) }
    }
}
