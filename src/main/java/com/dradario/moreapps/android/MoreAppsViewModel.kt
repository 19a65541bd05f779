/*
 * Keeps a data source and navigator in a ViewModel; both stay null until assigned.
 */
package com.dradario.moreapps.android

import android.arch.lifecycle.ViewModel
import com.dradario.moreapps.core.MoreAppsNavigator

class MoreAppsViewModel : ViewModel() {

    var dataSource: MoreAppsDataSource? = null
    var navigator: MoreAppsNavigator? = null

}
