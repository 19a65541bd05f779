/*
 * Supplies a titled list of app models, read whole or by index, where getApp may return null.
 */
package app.moreapps2

import com.dradario.moreapps.model.entity.AppModel

interface MoreAppsGroup {

    fun getApps(): List<AppModel>

    val title: String

    fun getApp(index: Int): AppModel?

    fun refresh()

}
