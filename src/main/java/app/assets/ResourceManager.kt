/*
 * Lifecycle and per-file load, unload, preload and play contract for resources.
 */
package app.assets

interface ResourceManager {
	fun init()
	fun stop()

	fun load(name: String)
	fun unload(file: String)
	fun preload(file: String)
	fun play(file: String)

	fun dispose()
}
