package app.songs

import android.content.Context
import app.loader.JsonLoader
import kit.DrumsData
import provider.Provider
import qn.o_2

class BundledSongRepo(private val context: Context) : Provider<o_2<DrumsData>> {
    override fun get(): o_2<DrumsData> {
        return o_2.X("data/data_all.json")
            .Z {
                // read the text from the assets
                context.assets.open(it).bufferedReader().use {
                    // use closes the asset reader once the whole text is read.
                    it.readText()
                }
            }
            .Z {
                JsonLoader.parseInstruments(it)
            }
            .Z {
                it.values()
            }
            .L { it }
            .B { it.kitType != -1 && it.kitType != 7 }
            .t {
                // Only kits named exactly "Rock kit" or "Jazz kit" get selectable set to false;
                // every other kit gets true.
                it.selectable = it.name != "Rock kit" && it.name != "Jazz kit"
            }
    }
}
