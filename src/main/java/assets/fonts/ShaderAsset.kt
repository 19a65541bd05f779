package assets.fonts

import com.badlogic.gdx.graphics.glutils.ShaderProgram

/**
 * A shader built from its sources on load() and read with get() until disposed. load() checks the
 * name, compiles once and fails with the compiler log if compilation fails.
 */
abstract class ShaderAsset<T : ShaderProgram>(
    val name: String,
    val vertexSource: String,
    val fragmentSource: String,
    val type: Class<T>
) {
    private var shader: T? = null

    open fun validateName(name: String) {
        require(name.isNotBlank()) { "A shader asset needs a name" }
    }

    protected abstract fun createShader(): T

    fun load() {
        if (shader != null) return
        validateName(name)
        val created = createShader()
        check(created.isCompiled) { "Shader $name did not compile: ${created.log}" }
        shader = created
    }

    fun get(): T = shader ?: throw IllegalStateException("You must call load() before get()")

    fun dispose() {
        shader?.dispose()
        shader = null
    }
}
