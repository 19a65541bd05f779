/*
 * Creates a CardStack: it adds each given card to a new Builder in order, runs the caller's block
 * on it, then builds.
 */
package app.card

///////////////////////////////////////////////////////////////////////////
// Builders
//////////////////////////////////////////////////////////////////////////

inline fun buildCardStack(cards: List<CardView2>, init: CardStack.Builder.() -> Unit): CardStack {
    return CardStack.Builder().apply {
        cards.forEach {
            addCard(it)
        }
        init()
    }.build()
}
