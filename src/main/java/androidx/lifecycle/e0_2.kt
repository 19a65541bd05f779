/*
 * Manages saved Bundle state. d() pulls the restored Bundle from savedStateRegistry once and
 * creates the lazy d. b() hands out one restored entry by key and drops it. a() saves any entries
 * not yet claimed, plus each non-empty child Bundle from d.f().
 */
package androidx.lifecycle

import android.os.Bundle

internal class e0_2(
    private val savedStateRegistry: b1.c_2,
    viewModelStoreOwner: p0_2
) : b1.c_2.c_3 {
    /**
     * Set by d() so the registry is read only once until the next a() resets it.
     */
    private var b = false
    private var c: Bundle? = null
    private val d by lazy { d0_2.e(viewModelStoreOwner) }

    override fun a(): Bundle {
        val outState = Bundle()

        c?.let {
            outState.putAll(it)
        }

        for ((key, value) in d.f()) {
            val childState = value.d().a()
            // Child Bundles equal to Bundle.EMPTY are left out of the saved state.
            if (childState != Bundle.EMPTY) {
                outState.putBundle(key, childState)
            }
        }

        b = false

        return outState
    }

    fun b(key: String): Bundle? {
        d()

        val consumedState = c?.getBundle(key)
        // Removing the entry keeps a later a() from saving it again; c goes back to null once no
        // entries remain.
        c?.remove(key)
        if (c?.isEmpty == true) {
            c = null
        }
        return consumedState
    }

    fun d() {
        if (!b) {
            c = savedStateRegistry.b("androidx.lifecycle.internal.SavedStateHandlesProvider")
            b = true
            // forces the lazy view model to be created now
            d
        }
    }
}
