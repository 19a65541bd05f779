/*
 * Returns the actors as a new list in ascending CarouselItem index order, leaving the array
 * untouched; every actor must be a CarouselItem or the cast throws.
 */
package app.carousel

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Array

object CarouselItemSorter {

    fun sortItems(items: Array<Actor>): List<Actor> = items.sortedWith(ItemOrderComparator())

    class ItemOrderComparator : Comparator<Actor> {

        override fun compare(item1: Actor, item2: Actor): Int {
            item1 as CarouselItem
            item2 as CarouselItem
            return compareValues(item1.index, item2.index)
        }
    }
}
