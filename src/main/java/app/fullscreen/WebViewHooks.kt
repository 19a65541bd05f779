/*
 * Empty WebViewListener extensions, each marked RetainMethodSignature, covering URL loading,
 * readiness, closing, refreshing, destruction, errors, focus and page changes; every call returns
 * without effect.
 */
package app.fullscreen

import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.fullscreen.WebViewListener

// Default no-op implementations.

@RetainMethodSignature
internal fun WebViewListener.loadUrl(url: String) {
}

/**
 * The URL and integer id are both discarded, like loadUrl's argument.
 */
@RetainMethodSignature
internal fun WebViewListener.loadUrlStatus(url: String, id: Int) {
}

@RetainMethodSignature
internal fun WebViewListener.onReady() {
}

@RetainMethodSignature
internal fun WebViewListener.onClose() {
}

@RetainMethodSignature
internal fun WebViewListener.onRefresh() {
}

@RetainMethodSignature
internal fun WebViewListener.onDestroyed() {
}

@RetainMethodSignature
internal fun WebViewListener.onError(code: Int) {
}

@RetainMethodSignature
internal fun WebViewListener.onFocusChanged(focused: Boolean) {
}

@RetainMethodSignature
internal fun WebViewListener.onPageChange(page: Int) {
}
