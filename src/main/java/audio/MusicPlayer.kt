/*
 * Plays music tracks through libGDX's AssetManager and keeps loaded tracks in a map keyed by file
 * name. A track must be preloaded before play can find it. Play on an unloaded name only records
 * it as current, and stop then acts on whatever name was last passed to play.
 */
package audio

import app.assets.ResourceManager
import app.assets2.MusicAsset
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager

class MusicPlayer
(
	private val assetManager: AssetManager,
) 
	: ResourceManager
{
	override fun init() {
		/* do nothing */
	}
	
	override fun unload(name: String) {
		// Unknown names are ignored, and a loaded track is stopped before it is released so it is
		// not freed while playing.
		val asset = cache[name] ?: return
		if (asset.isLoaded) {
			val music = asset.asset
			music.stop()
			asset.release()
		}
		cache.remove(name)
	}
	
	private val cache = mutableMapOf<String, MusicAsset>()
	
	override fun load(name: String) = preload(name)

	override fun preload(file: String) {
		// Reuses a cached asset or creates a new one, which enters the cache only after loading
		// succeeds, so a failed file is tried again on the next call.
		val asset = cache[file] ?: MusicAsset(assetManager, file)
		if (asset.isLoaded) return
		asset.load()
		try {
			// Blocks until this asset has finished loading.
			assetManager.finishLoadingAsset<Any>(asset.fileName)
			cache[file] = asset
		} catch (exception: Exception) {
			Gdx.app.log("MoreApps player", "Music $file not found")
		}
	}
	
	override fun play(file: String) {
		playWithCallback(file, null)
	}
	
	fun playWithCallback(file: String, onComplete: (() -> Unit)?) {
		currentFile = file
		val music = cache[file]?.asset ?: return
		if (onComplete != null) {
			music.setOnCompletionListener { onComplete() }
		} else {
			// A null callback clears any listener set by an earlier call.
			music.setOnCompletionListener(null)
		}
		music.play()
	}
	
	private var currentFile: String? = null
	
	override fun dispose() {
		cache.forEach { it.value.unload() }
	}
	
	override fun stop() {
		val file = currentFile ?: return
		val asset = cache[file]
		if (asset != null && asset.isLoaded) {
			asset.asset.stop()
		}
	}
}
