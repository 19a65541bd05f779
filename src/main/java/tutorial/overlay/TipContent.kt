/*
 * Holds the tutorial tip's text and its side, which defaults to bottom.
 */
package tutorial.overlay

class TipContent(
        var title: String = "",
        var align: TipAlignment = TipAlignment.BOTTOM
) {
    enum class TipAlignment { TOP, BOTTOM, START, END }
}
