/*
 * Lifecycle hooks and a show call for a card view, with a first-time flag.
 */
package moreapps.android

interface CardsDisplayer {
    fun onStart()
    fun onStop()
    fun showCards(firstTimeCalled: Boolean)
}
