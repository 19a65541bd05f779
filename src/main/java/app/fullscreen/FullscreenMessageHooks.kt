/*
 * Two empty FullscreenListener extensions marked RetainMethodSignature; calling either does
 * nothing and ignores its parameters.
 */
package app.fullscreen

import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.fullscreen.FullscreenListener

// Default no-op implementations.

@RetainMethodSignature
internal fun FullscreenListener.onDismissed() {
}

@RetainMethodSignature
internal fun FullscreenListener.onViewingProgress(value: Float, token: String, viewingId: String) {
}
