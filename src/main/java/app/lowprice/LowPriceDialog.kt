package app.lowprice

/**
 * A low-price dialog variant; it reports whether the user bought (true) or dismissed (false).
 */
interface LowPriceDialog {
    fun setOnDialogClosedListener(onDialogClosed: (Boolean) -> Unit)
}
