/*
 * Positions the more-apps screen's actors for portrait, pulling each one down by the viewport's
 * bar offset. Any actor that is null is skipped.
 */
package layout

import app.viewport.AspectFitViewport

import moreapps.MoreAppsScreen

class PortraitLayout(private val screen: MoreAppsScreen) : ViewportLayout {
    override fun layout(viewport: AspectFitViewport) {
        val worldWidth = viewport.worldWidth
        val worldHeight = viewport.worldHeight
        val barOffset = viewport.barOffset

        // Centred horizontally. With worldHeight 800, prefHeight 40 and barOffset 20, y = 800 -
        // (20 + 35) - 20 = 725.
        screen.titleLabel?.let { label ->
            label.setPosition(
                    (worldWidth - label.prefWidth) * 0.5f,
                    worldHeight - (label.prefHeight * 0.5f + 35f) - barOffset
            )
        }

        screen.backgroundImage?.let { image ->
            image.setPosition(
                    25f,
                    worldHeight - (70f - image.height * 0.5f) - barOffset
            )
        }

        screen.cardsView?.let { cardsView ->
            cardsView.setPosition(
                    screen.cardsOffset.x,
                    screen.cardsOffset.y
            )
            // Only heights change: each card loses half the bar offset from the screen's card
            // height, and its width is kept.
            cardsView.cards.forEach { card ->
                card.setSize(
                        card.width,
                        screen.cardSize.y - barOffset * 0.5f
                )
            }
        }

        // Runs after cardsView has been positioned, because it reads cardsView.y. y is half of
        // (cards y - indicator height + bar offset); x is unchanged, and nothing moves when
        // cardsView is null.
        screen.pageIndicator?.let { indicator ->
            screen.cardsView?.let { cardsView ->
                indicator.setPosition(
                        indicator.x,
                        (cardsView.y - indicator.height + barOffset) * 0.5f
                )
            }
        }
    }
}
