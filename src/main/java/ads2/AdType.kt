/*
 * Lists the three ad formats, each with a type-name string. Interstitial and rewarded video count
 * as full screen; only interstitial counts as interstitial.
 */
package ads2

enum class AdType(private val typeName: String) {
    /**
     * Баннеры
     */
    BANNER("banner"),

    /**
     * Видео вознаграждение
     */
    REWARDED_VIDEO("rewarded"),

    /**
     * Полноэкранная реклама
     */
    INTERSTITIAL("interstitial");

    val isFullScreen: Boolean
        get() = this == INTERSTITIAL || this == REWARDED_VIDEO


    fun getTypeName(): String {
        return typeName
    }

    val isInterstitial: Boolean
        get() = this == INTERSTITIAL    }
