/*
 * Turns the screen's feature config into the list of app cards. Inactive entries are dropped, and
 * the rest become AppModel with their install state; then hiding, reordering and a size limit from
 * the same feature are applied.
 */
package moreapps.data

import app.moreapps2.MoreAppsScreen
import com.dradario.moreapps.model.entity.AppInfo
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.moreapps.model.entity.MoreAppsFeature

internal object MoreAppsMapper {

    /**
     * With no feature the result is empty. Otherwise fold appends one model per active entry,
     * keeping config order.
     */
    fun loadApps(resolver: MoreAppsScreen): List<AppModel> {
        val feature = resolver.feature
        return feature
            ?.appsInfos
            ?.filter { it.active }
            ?.fold(listOf<AppModel>()) { acc, app ->
                acc + app.toEntity(resolver)
            }
            .orEmpty()
            .let { apps -> feature?.let { appsFeature -> apps.applyFeature(appsFeature) } ?: apps }
    }

    fun List<AppModel>.applyFeature(feature: MoreAppsFeature): List<AppModel> {
        // Example with hiding on: [A installed with no productId, B not installed, C installed
        // with a productId] becomes [B, C], and take(maxAppShown) with a limit of 1 gives [B].
        return when (feature.hideInstalledApps()) {
            // When every app is installed the list is left as it is
            true -> if (this.all { it.isInstalled }) this else this.filterNot {
                it.isInstalled && !it.isShowInstalled()
            }
            // sortedWith is stable, so [A installed, B, C installed, D] becomes [B, D, A, C].
            false -> if (feature.moveInstalledToEnd()) this.sortedWith(InstalledLastComparator) else this
        }
            .take(feature.maxAppShown())
    }

    private object InstalledLastComparator : Comparator<AppModel> {
        override fun compare(a: AppModel, b: AppModel): Int {
            return when {
                a.isInstalled == b.isInstalled -> 0
                a.isInstalled -> 1
                else -> -1
            }
        }
    }

    private fun AppModel.isShowInstalled(): Boolean {
        return productId.isNotEmpty()
    }

    @Suppress("LongParameterList")
    fun AppInfo.toEntity(resolver: MoreAppsScreen): AppModel {
        // Install state is checked once here, by appId. Later installs are not reflected until the
        // list is rebuilt.
        return AppModel(
            appName,
            title,
            appDescription,
            iconImageUrl,
            backPortImageUrl,
            backLandImageUrl,
            appId,
            hideFreeRibbon,
            free,
            resolver.isInstalled(appId),
            new,
            MoreAppsRepository.appNames.contains(appName),
            productId,
            linkToApp
        )
    }
}
