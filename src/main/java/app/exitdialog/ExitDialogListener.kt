/*
 * Callbacks an exit dialog fires for its buttons, banner tap and display.
 */
package app.exitdialog

interface ExitDialogListener {
    fun onYesClicked()

    fun onNoClicked()

    fun onMoreAppsClicked()

    fun onBannerClicked()

    fun onImpression()
}
