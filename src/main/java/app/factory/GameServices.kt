/*
 * Hands out game-level services: it checks that the game's base component is a GameComponent and
 * reads analytics, navigation and remote-config objects from it.
 */
package app.factory

import analytics.Analytics
import app.controls.GameScreen as DrumGame
import app.controls.GameComponent
import navigation.NavigationActions
import analytics.Analyst

class GameServices(private val game: DrumGame) {
	
	// Platform
	
	fun getGame() = game
	fun resolvePlatform(game: DrumGame): GameComponent {
		// A null or differently typed base component throws IllegalArgumentException with this
		// message.
		return requireNotNull(game.baseComponent as? GameComponent) {
			"Game should contain PlatformResolver instance!"
		}
	}
	
	// Services
	
	fun provideAnalyst(resolver: GameComponent): Analyst = resolver.storage
	fun provideStore(resolver: GameComponent): NavigationActions = resolver.kitManager
	fun provideAnalyticsPreferences(): Analytics = game.component.remoteConfig
	
}
