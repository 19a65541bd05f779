package moreapps.android

import androidx.lifecycle.ViewModel
import app.moreapps2.MoreAppsPresenter

/**
 * Holds resolver and presenter across configuration changes. Both stay null until the fragment
 * fills them.
 */
class MoreAppsViewModel : ViewModel() {
    var resolver: AndroidMoreAppsResolver? = null
    var cardsProvider: MoreAppsPresenter? = null
    // The current fragment's sku handler, set again by each fragment that binds this model.
    var onSkuClicked: ((String) -> Unit)? = null
}
