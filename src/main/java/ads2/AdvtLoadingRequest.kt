/*
 * Value object describing a load request (type, source and optional params), compared field by
 * field.
 */
package ads2

class AdvtLoadingRequest(
    val advtType: AdType,
    val loadingSource: BaseAd.LoadingSource,
    val advtParams: BaseAd.AdParams?
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvtLoadingRequest) return false

        if (advtType != other.advtType) return false
        if (loadingSource != other.loadingSource) return false
        if (advtParams != other.advtParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = advtType.hashCode()
        result = 31 * result + loadingSource.hashCode()
        // A null advtParams hashes to 0. AdParams has no equals override, so two requests match
        // only when they share one params instance or both have none.
        result = 31 * result + (advtParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdvtLoadingRequest(advtType=$advtType, loadingSource=$loadingSource, advtParams=$advtParams)"
    }
}
