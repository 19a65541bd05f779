/*
 * Caches the mapped app list for one screen and serves it by index. The list is rebuilt only after
 * refresh clears the cache.
 */
package moreapps.data

import app.moreapps2.MoreAppsGroup
import app.moreapps2.MoreAppsScreen
import com.dradario.moreapps.model.entity.AppModel

internal class MoreAppsRepository(
    private val resolver: MoreAppsScreen
) : MoreAppsGroup {

    private val apps = ArrayList<AppModel>()

    companion object {
        private val APP_NAMES = arrayOf(
            "drums",
            "guitar",
            "guitar_play",
            "metronome",
            "piano",
            "toy_guitar",
            "tuner",
            "ukulele",
            "xylophone",
            "beat_maker",
            "beat_maker_star",
            "piano_crush",
            "karaoke",
            "music_zen"
        )

        val appNames: Array<String>
            get() = APP_NAMES
    }

    override fun getApps(): List<AppModel> {
        // An empty cache triggers a load, so if the mapper returns nothing the load repeats on
        // every call. The returned list is the cache itself, which refresh later empties.
        if (apps.isEmpty()) {
            apps.addAll(MoreAppsMapper.loadApps(resolver))
        }
        return apps
    }

    /**
     * Counts uninstalled apps with a live check by packageName, not the isInstalled value stored
     * at mapping time.
     */
    fun getVisibleCount(): Int {
        val apps = getApps().filter {
            !isInstalled(it)
        }
        return apps.count()
    }

    override fun getApp(index: Int): AppModel? {
        return getApps().getOrNull(index)
    }

    override fun refresh() {
        apps.clear()
    }

    fun isInstalled(app: AppModel): Boolean {
        return resolver.isInstalled(app.packageName)
    }

    override val title: String get() {
        return resolver.feature?.screenTitle ?: "More Apps"
    }
}
