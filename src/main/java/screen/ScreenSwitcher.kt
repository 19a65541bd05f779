/*
 * Acts as a single Screen that forwards every lifecycle call to whichever screen is current, and
 * does nothing while none is set. setScreen pauses, hides and disposes the old screen. It then
 * resumes, shows and sizes the new one.
 */
package screen

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen

class ScreenSwitcher : Screen {

    private var currentScreen: Screen? = null

    /**
     * Passing null only tears down the current screen. Passing the current screen again disposes
     * it and then resumes and shows that same instance.
     */
    fun setScreen(screen: Screen?) {
        currentScreen?.run {
            pause()
            hide()
            dispose()
        }

        screen?.run {
            resume()
            show()
            // The incoming screen missed any earlier resize calls, so it is given the present
            // window size here.
            resize(Gdx.graphics.width, Gdx.graphics.height)
        }

        currentScreen = screen
    }

    override fun dispose() {
        currentScreen?.dispose()
        currentScreen = null
    }

    override fun hide() {
        currentScreen?.hide()
    }

    override fun pause() {
        currentScreen?.pause()
    }

    override fun render(delta: Float) {
        currentScreen?.render(delta)
    }

    override fun resize(width: Int, height: Int) {
        currentScreen?.resize(width, height)
    }

    override fun resume() {
        currentScreen?.resume()
    }

    override fun show() {
        currentScreen?.show()
    }

}
