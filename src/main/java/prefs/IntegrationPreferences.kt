/*
 * Declares the flags, counters and ids the integration layer keeps across launches. Counters are
 * read-only here and change only through their increment methods.
 */
package prefs

/**
 * Integration state kept across launches; di.IntegrationPreferences stores it.
 */
interface IntegrationPreferences {
    var musiciansIds: List<Int>
    var currentHash: String
    fun setSubsOnboardingShown(value: Boolean)
    fun isSubsOnboardingShownThisSession(): Boolean
    fun incrementIntegrationSessionCount()
    val finishScreenCount: Int
    var isGameTutorialOpened: Boolean
    var isSongNeedHighlight: Boolean
    var isTutorialCompleted: Boolean
    var isBundlePurchased: Boolean
    val finishScreenNextCount: Int
    fun incrementFinishScreenNextCount()
    fun incrementFinishScreenCount()
    var isUserUnsubscribed: Boolean
    var isSoloCrossPromoClicked: Boolean
    var isMultisubscriptionEnabled: Boolean
    fun getWasSpecialOfferClosed(): Boolean
    /**
     * Takes no value, so the interface offers no way to clear this flag once it is set.
     */
    fun setWasSpecialOfferClosed()
    fun isFakeSubscriptionUnlocked(): Boolean
    fun setFakeSubscriptionUnlocked(fakeSubscriptionUnlocked: Boolean)
}
