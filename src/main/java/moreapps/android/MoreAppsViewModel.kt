package moreapps.android

import androidx.lifecycle.ViewModel
import app.moreapps.core.MoreAppsCardsProvider

/**
 * Holds resolver and presenter across configuration changes. Both stay null until the fragment
 * fills them.
 */
class MoreAppsViewModel : ViewModel() {
    var resolver: AndroidMoreAppsResolver? = null
    var cardsProvider: MoreAppsCardsProvider? = null
}
