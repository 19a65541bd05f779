/*
 * Builds the song screen's object graph: sources backed by the game's song selection feed a
 * PlaybackRepository, the repository goes into a presenter, and the presenter goes into a view.
 * The caller passes each method's result into the next, and the module keeps no state beyond the
 * screen and the profile read at construction. Whether the tutorial is completed chooses between
 * DrumPlayPresenter or DrumScreenPresenter and their Legacy counterparts, and the presenter and
 * view choices must agree for createView's cast to hold.
 */
package app.factory

import analytics.Analytics
import app.controls.GameScreen as DrumGame
import app.controls.GameComponent
import app.drum.DrumScreenPresenter
import app.gameplay.GameplayScreen as GameScreen
import app.drum.LegacyDrumScreenPresenter
import app.files.FileProvider
import app.files.FileResolver
import app.localization.LocalizedStrings
import app.music.DrumPlayPresenter
import app.music.GameScreen as LegacyDrumPlayPresenter
import app.playback.PlaybackRepository
import gameplay.GamePlaySong
import gameplay.GamePlayMusician
import screen.GameCallbacks as LegacySongPresenter
import songs.SongPlaybackApi
import songs.SongPresenter
import songs.SongView
import songs.analytics.SongAnalyticsTracker
import storage.ValueSource
import analytics.Analyst

class ScreenModule(private val screen: GameScreen) {
	
	
	private val game = screen.game
	private val platform = game.drumResolver
	private val audioSettings = platform.userProfile
	
	/**
	 * True while the tutorial is not completed, read from the profile captured when the module was
	 * built.
	 */
	private fun shouldUseLegacyScreen(): Boolean {
		return !audioSettings.isTutorialCompleted
	}
	
	
	fun provideSongsSource(game: DrumGame): ValueSource<GamePlaySong> {
		return SongSource(game)
	}
	
	fun provideMusiciansSource(game: DrumGame): ValueSource<List<GamePlayMusician>> {
		return MusiciansSource(game)
	}
	
	fun provideTranslator(resolver: GameComponent): LocalizedStrings = resolver.notificationManager
	
	fun createAssetFileProvider(): FileProvider = FileResolver.ExternalFileResolver()
	fun createStorageFileProvider(): FileProvider = FileResolver.InternalFileResolver()
	fun createGameAnalytics(analyst: Analyst, analyticsPreferences: Analytics): SongAnalyticsTracker {
		return SongAnalyticsTracker(analyst, analyticsPreferences)
	}

	fun createSongModel(
		songsSource: ValueSource<GamePlaySong>,
		musiciansSource: ValueSource<List<GamePlayMusician>>,
		assetFileProvider: FileProvider,
		storageFileProvider: FileProvider,
	): SongPlaybackApi {
		return PlaybackRepository(songsSource, musiciansSource, assetFileProvider, storageFileProvider)
	}

	fun createPresenter(
		model: SongPlaybackApi,
		resolver: GameComponent,
		gameAnalytics: SongAnalyticsTracker,
	): SongPresenter {
		// A completed tutorial picks DrumPlayPresenter; otherwise the legacy presenter is built,
		// which also takes the user profile and music player.
		return if (!shouldUseLegacyScreen()) {
			DrumPlayPresenter(
				model,
				resolver.instrumentRegistry,
				resolver.inAppPurchases,
				resolver.songLibrary,
				gameAnalytics,
			)
		} else {
			LegacyDrumPlayPresenter(
				model,
				resolver.userProfile,
				resolver.musicPlayer,
				resolver.instrumentRegistry,
				resolver.inAppPurchases,
				resolver.songLibrary,
				gameAnalytics,
			)
		}
	}
	
	fun createView(
		presenter: SongPresenter,
		resolver: GameComponent,
		translator: LocalizedStrings,
	): SongView {
		// Reads the flag from the resolver passed in, not from the screen's platform profile; it
		// matches createPresenter's choice only when both profiles report the same value.
		val useLegacyScreenMode = resolver.userProfile.isTutorialCompleted
		return if (useLegacyScreenMode) {
			DrumScreenPresenter(
				screen = screen,
				presenter = presenter,
			)
		} else {
			// The cast throws ClassCastException unless the presenter passed in implements
			// LegacySongPresenter.
			LegacyDrumScreenPresenter(
				screen = screen,
				presenter = presenter as LegacySongPresenter,
				translator = translator,
			)
		}
	}
	
	/**
	 * Exposes the game's selected song as a readable and writable value.
	 */
	private class SongSource(
		private val game: DrumGame,
	) : ValueSource<GamePlaySong> {
		
		override fun get(): GamePlaySong {
			val song = game.songSelection.selectedKind
			// With no selection this throws IllegalArgumentException, so a song must be chosen
			// before the model reads it.
			require(song != null)
			return song
		}
		override fun saveSong(data: GamePlaySong) {
			game.songSelection.selectedKind = data
		}
	
	}
	
	private class MusiciansSource(
		private val game: DrumGame,
	) : ValueSource<List<GamePlayMusician>> {
		
		/**
		 * A null player list reads as empty, so callers never receive null.
		 */
		override fun get(): List<GamePlayMusician> = game.songSelection.players ?: emptyList()
		override fun saveSong(data: List<GamePlayMusician>) {
			game.songSelection.players = data
		}
		
	}
	
}
