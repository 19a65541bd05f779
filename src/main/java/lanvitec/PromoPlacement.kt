/*
 * Describes where a cross-promotion link appears, with one subclass per case. Each case fixes its
 * kind string. EmptyPlacement has a null url, and MoreAppsPlacement also carries a card index.
 */
package lanvitec

sealed class PromoPlacement(val url: String?) {
  abstract val kind: String

  class EmptyPlacement protected constructor() : PromoPlacement(null) {
    override lateinit var kind: String
      private set
    lateinit var title: String
      private set
  }

  class PopupPlacement internal constructor(url: String) : PromoPlacement(url) {
    override val kind: String = "popups"
  }

  class MoreAppsPlacement internal constructor(val cardIndex: Int, url: String) : PromoPlacement(url) {
    override val kind: String = "more_apps"
  }

  class NamedPlacement internal constructor(name: String, url: String) : PromoPlacement(url) {
    override val kind: String = name
  }
}
