/*
 * Looks up localized text by resource name, and symbol sets by screen prefix, through a Localizer
 * built over the app's generated string resource class.
 */
package app.localization

import android.content.Context
import com.dradario.realdrum2free.R.string as LocalizedScreens
import localizer.Localizer

class LocalizedStringsImpl(context: Context) : LocalizedStrings {

    private val localizer = Localizer(context, LocalizedScreens::class.java)

    override fun getString(resourceName: String): String =
        localizer.getLocalizedString(resourceName)

    override fun getSymbols(screenPrefix: String): String =
        localizer.getSymbols(screenPrefix)
}
