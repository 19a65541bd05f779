/*
 * Exposes a single AppComponent to whoever implements this lookup.
 */
package app.component

interface ComponentProvider {

    val component: AppComponent

}
