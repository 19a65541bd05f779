/*
 * Shows cards as a horizontal carousel inside a scene2d Group that only its Builder can create.
 * Dragging moves every card together, while flings, clicks and the end of a drag slide all cards
 * so that one card sits at the group's center. While cards move, each frame wraps cards that leave
 * the group to the other end and fades cards by their distance from the center. About 0.4 s after
 * a focus move starts, a delayed action on the group reports the centered card's position to the
 * listener.
 */
package app.card

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import kotlin.math.abs

class CardStack private constructor(val builder: Builder) : Group() {

    interface SelectionListener {
        fun onSelected(stackPosition: Int)
        fun onClicked(cardIndex: Int)
    }

    // stack configuration
    val cards = mutableListOf<CardView2>()
    private val gestureHandler = GestureHandler()
    /**
     * Public so the gesture handler can cancel a pending click during pans and flings, which keeps
     * a drag from also counting as a click.
     */
    val clickListener = CardClickListener()
    var listener: SelectionListener? = builder.listener
        private set
    private val padding = builder.padding

    // swiping logic
    private var animating = false

    init {
        setSize(builder.stackSize.x, builder.stackSize.y)
        setPosition(builder.position.x, builder.position.y)
        addListener(gestureHandler)
        addListener(clickListener)
        // Runs after setSize because addCard centers cards using the group's width.
        setCards(builder.cards, builder.scale)
    }

    companion object

    class Builder {
        var scale: Float = 1f
        var padding: Float = 35f
        val stackSize = Vector2(1136f, 640f)
        val position = Vector2(0f, 0f)
        var listener: SelectionListener? = null
            private set

        val cards = mutableListOf<CardView2>()

        fun build(): CardStack {
            val scaleBuilder = scale
            // Scales only y: the new y is y * (1 + scale), so scale 0.5 and y 100 give 150, and x
            // is left unchanged.
            if (scaleBuilder != 1f) {
                position.apply {
                    y += scaleBuilder * y
                }
            }
            return CardStack(this)
        }

        /**
         * Wraps both lambdas in one SelectionListener and replaces any listener set earlier.
         */
        fun setListeners(onSelected: (Int) -> Unit, onClicked: (Int) -> Unit) {
            listener = object : SelectionListener {
                override fun onSelected(stackPosition: Int) {
                    onSelected.invoke(stackPosition)
                }

                override fun onClicked(cardIndex: Int) {
                    onClicked.invoke(cardIndex)
                }
            }
        }

        fun addCard(card: CardView2) {
            cards.add(card)
        }

        fun setPosition(width: Float, height: Float) {
            position.set(width, height)
        }

        fun setStackSize(width: Float, height: Float) {
            stackSize.set(width, height)
        }

        private companion object
    }

    private fun moveCards(movementX: Float, movementY: Float) {
        // Clears the group's own actions, which drops a selection notice that focusCard has not
        // yet delivered, so a drag during a focus move cancels onSelected.
        clearActions()
        cards.forEach {
            moveCard(it, movementX, movementY, 0.1f, Interpolation.linear)
        }
    }

    private fun updateAlpha() {
        // Every card is measured with the first card's scaled width, so cards of equal size are
        // assumed.
        val centralCard = cards.firstOrNull() ?: return

        val centralX = width * 0.5f
        val cardHalfWidth = centralCard.width * centralCard.scaleX * 0.5f

        cards.forEach { card ->
            val cardCenterX = card.x + cardHalfWidth
            val distanceToCenter = abs(centralX - cardCenterX)

            val alpha = if (distanceToCenter == 0f) {
                1f
            } else {
                // t = clamp(centralX / distance * 0.6, 0.6, 1). With a width of 1136, centralX is
                // 568, and every card within about 341 of the center gets t = 1 and full alpha. A
                // card 568 or more away gets t = 0.6, so sineIn yields about 0.6 + 0.4 * 0.41 ≈
                // 0.76.
                Interpolation.sineIn.apply(0.6f, 1f, MathUtils.clamp(centralX / distanceToCenter * 0.6f, 0.6f, 1f))
            }

            card.color.a = alpha
        }
    }

    private fun addCard(cardView: CardView2, scale: Float, last: Boolean) {
        cardView.setScale(scale)
        addActor(cardView)

        // This is the card's position in the stack, read before the add.
        val index = cards.size
        val cardWidth = cardView.width * cardView.scaleX
        val startX = (width - cardWidth) * 0.5f

        // The last card of several goes to the left of the centered first card, so the sequence
        // wraps around. Width 1136, card 400 and padding 35 give startX 368, then 803 for the
        // second card and -67 for a third card that comes last.
        if (last) {
            cardView.x = when (index) {
                0 -> {
                    startX
                }
                1 -> {
                    startX + cardWidth + padding
                }
                else -> {
                    startX - cardWidth - padding
                }
            }
        } else {
            cardView.x = startX + index * (cardWidth + padding)
        }

        cards.add(cardView)
    }

    private fun setCards(newCards: List<CardView2>, cardScale: Float) {
        // An empty list gives -1, and the loop adds nothing.
        val lastCard = newCards.size - 1
        newCards.forEachIndexed { index, cardView ->
            addCard(cardView, cardScale, index == lastCard)
        }
    }

    private fun wrapCards() {
        val cardCount = cards.size
        cards.forEach { card ->
            val x = card.x
            val cardWidth = card.width * card.scaleX
            // A card fully past one edge jumps by count * (width + padding). With 3 cards of 400
            // and padding 35, the jump is 1305, so x -450 becomes 855.
            if (x < -cardWidth) card.x += (cardWidth * cardCount) + (padding * cardCount)
            else if (x > width) card.x -= (cardWidth * cardCount) + (padding * cardCount)
        }
    }

    private fun findCenterCard(): CardView2? {
        // Pairs each card with its center x and keeps the card closest to the group center. An
        // empty stack gives null, and a tie keeps the earlier card.
        return cards.map { card ->
            val halfWidth = card.width * card.scaleX * 0.5f
            card to card.x + halfWidth
        }.minByOrNull { pair ->
            abs((width * 0.5f) - pair.second)
        }?.first
    }

    inner class GestureHandler : ActorGestureListener() {

        /**
         * Lets touchUp tell that a fling has already started a focus move and should not snap
         * again.
         */
        private var flinging = false

        private fun canPan(numberOfCards: Int, movementX: Float): Boolean {
            if (numberOfCards <= 1) return false
            // With two cards there is no wrap, so a drag that would push either end card past the
            // center is refused.
            if (numberOfCards == 2) {
                val centerCard = findCenterCard() ?: return true
                val centerCardIndex = cards.indexOf(centerCard)
                if (centerCardIndex == 1 && movementX < 0) return false
                if (centerCardIndex == 0 && movementX > 0) return false
            }
            return true
        }

        override fun fling(event: InputEvent?, velocityX: Float, velocityY: Float, button: Int) {
            if (cards.size > 1) {
                // A rightward fling faster than 1000 brings in the previous card from the left,
                // and a leftward one brings in the next card.
                if (velocityX > 1_000) {
                    flinging = true
                    moveLeft()
                } else if (velocityX < -1_000) {
                    flinging = true
                    moveRight()
                }
            }
        }

        override fun pan(event: InputEvent?, x: Float, y: Float, deltaX: Float, deltaY: Float) {
            clickListener.cancel()
            if (canPan(cards.size, deltaX)) {
                moveCards(deltaX, 0f)
            }
        }

        override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
            when {
                flinging -> {
                    flinging = false
                    clickListener.cancel()
                }
                // After a drag whose event target is a card, the nearest card is snapped to the
                // center unless it is already there exactly.
                event?.target is CardView2 -> {
                    // check if we need to adjust position
                    findCenterCard()?.let { centerCard ->
                        val centerCardX = centerCard.x + centerCard.width * centerCard.scaleX * 0.5f
                        if (centerCardX != width * 0.5f) {
                            focusCard(centerCard)
                        }
                    }
                }
                else -> Unit
            }
        }

    }

    private fun previousCard(card: CardView2): CardView2 {
        val previousCardIndex = cards.indexOf(card) - 1
        // Wraps around, so the first card's previous card is the last one.
        return if (previousCardIndex >= 0) cards[previousCardIndex] else cards[previousCardIndex + cards.size]
    }

    private fun nextCard(card: CardView2): CardView2 {
        val nextCardIndex = cards.indexOf(card) + 1
        // Wraps around, so the last card's next card is the first one.
        return if (nextCardIndex < cards.size) cards[nextCardIndex] else cards[nextCardIndex - cards.size]
    }

    private fun moveCard(card: CardView2, movementX: Float, movementY: Float, duration: Float, interpolation: Interpolation) {
        markAnimating()
        card.moveBy(movementX, movementY, duration, interpolation)
    }

    private fun focusCard(card: CardView2) {
        val cardWidth = card.width * card.scaleX
        val cardHalfWidth = cardWidth * 0.5f
        val centerX = width * 0.5f

        // Width 1136 and a card of 400 at x 803 give 568 - 803 - 200 = -435, and every card shifts
        // by that amount.
        val distanceToCenter = centerX - card.x - cardHalfWidth

        clearActions()

        // The 0.4 s delay matches the move's duration, so onSelected fires when the slide ends.
        // Clearing first keeps older notices from firing.
        val notifyAction = Actions.delay(.4f, Actions.run { notifySelected() })
        addAction(notifyAction)
        cards.forEach {
            it.stopActions()
            moveCard(it, distanceToCenter, 0f, 0.4f, Interpolation.sineOut)
        }
    }

    private fun moveLeft() {
        val centerCard = findCenterCard() ?: return
        if (cards.size == 2 && cards.indexOf(centerCard) == 0) return

        val previousCard = previousCard(centerCard)
        // Puts the previous card directly left of the center card before focusing, so a card that
        // has wrapped elsewhere slides in from the left.
        previousCard.x = centerCard.x - padding - previousCard.width * previousCard.scaleX
        focusCard(previousCard)
    }

    private fun moveRight() {
        val centerCard = findCenterCard() ?: return
        if (cards.size == 2 && cards.indexOf(centerCard) == 1) return
        val nextCard = nextCard(centerCard)
        // Puts the next card directly right of the center card, so it slides in from the right.
        nextCard.x = (centerCard.x + centerCard.width * centerCard.scaleX) + padding
        focusCard(nextCard)
    }

    inner class CardClickListener : ClickListener() {
        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            val target = event?.target
            val centerCard = findCenterCard()
            if (target is CardView2) {
                // Reports the index in the builder's list, which setCards copied in the same
                // order. Clicking any other card centers it instead.
                if (target == centerCard) listener?.onClicked(builder.cards.indexOf(target))
                else focusCard(target)
            }
        }
    }

    private fun notifySelected() {
        // Ends the per-frame wrapping and fading that moveCard turned on.
        animating = false
        listener?.onSelected(cards.indexOf(findCenterCard()))
    }

    override fun act(delta: Float) {
        super.act(delta)
        // The flag stays set after a drag until a later focus move finishes, so wrapping and
        // fading keep running until then.
        if (animating) {
            wrapCards()
            updateAlpha()
        }
    }

    private fun markAnimating() {
        animating = true
    }

    fun focusIndex(index: Int) {
        // An index outside 0 until cards.size throws before any move starts.
        val indexedCard = cards[index]
        focusCard(indexedCard)
    }

}
