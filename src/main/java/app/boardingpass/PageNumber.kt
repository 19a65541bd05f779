package app.boardingpass

/**
 * @param value Classic numbering is used – (1,2,3,...,N), but pagers counts pages as (0,1,2,...,N-1).
 */
internal class PageNumber(val value: Int) {
    /**
     * A zero-based pager index of 0 fails here with IllegalArgumentException.
     */
    init {
        require(value > 0) { "Page numbers should be 1,2,3...N. Current value is $value" }
    }
}
