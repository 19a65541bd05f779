package app.purchase2

import android.app.Activity

/**
 * Shows the exit dialog over the given activity (implemented by app.ads.ExitDialogPresenter, which
 * the application supplies as its viewModelFactory).
 */
interface ViewModelFactory {
    fun show(activity: Activity)
}
