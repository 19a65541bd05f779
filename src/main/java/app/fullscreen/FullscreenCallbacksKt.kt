/*
 * Extension functions on FullscreenController whose bodies are all empty, so each call returns at
 * once with no effect and every argument, such as the error code or progress, is ignored.
 */
package app.fullscreen

import com.draratix.android.sdk.fullscreen.FullscreenController

// Default no-op implementations.

internal suspend fun FullscreenController.setMuted(muted: Boolean) {
}

internal suspend fun FullscreenController.setVolume(volume: Int) {
}

internal suspend fun FullscreenController.onError(error: String?, code: Int) {
}

internal suspend fun FullscreenController.setFullscreen(fullscreen: Boolean) {
}

internal suspend fun FullscreenController.setProgress(progress: Int) {
}

internal suspend fun FullscreenController.onPause() {
}

internal suspend fun FullscreenController.onJsCall(arg: String?) {
}

/**
 * Unlike the other hooks in this file, onDestroy and onViewingStarted are not suspending, so they
 * can be called outside a coroutine.
 */
internal fun FullscreenController.onDestroy() {
}

internal fun FullscreenController.onViewingStarted(progress: Float, token: String, viewingId: String) {
}

internal suspend fun FullscreenController.onStop() {
}

internal suspend fun FullscreenController.onResume() {
}

internal suspend fun FullscreenController.onBackPressed() {
}
