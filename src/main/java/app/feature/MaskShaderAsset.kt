/*
 * Wraps a GLSL shader pair as a ShaderAsset named MaskShaderAsset. The vertex stage passes the
 * color and texture coordinates through and projects the position. The fragment stage samples
 * u_texture, then samples u_texture1 at a coordinate shifted along x by the offsetX uniform. It
 * blends the two samples by the alpha of u_mask, where 0 keeps the first and 1 the second, and
 * tints the result by the vertex color.
 */
package app.feature

import assets.fonts.ShaderAsset
import com.badlogic.gdx.graphics.glutils.ShaderProgram

class MaskShaderAsset : ShaderAsset<ShaderProgram>(
    "MaskShaderAsset",
    "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\n \nvarying vec4 vColor;\nvarying vec2 vTexCoord;\nvoid main() {\n\tvColor = a_color;\n\tvTexCoord = a_texCoord0;\n\tgl_Position =  u_projTrans * a_position;\n}",
    "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 vColor;\nvarying vec2 vTexCoord;\nuniform sampler2D u_texture;\nuniform sampler2D u_texture1;\nuniform sampler2D u_mask;\nuniform float offsetX;\nvoid main(void) {\n\t//sample the colour from the first texture\n\tvec4 texColor0 = texture2D(u_texture, vTexCoord);\n\nvec2 maskMoveCoord = vTexCoord;\nmaskMoveCoord.x = vTexCoord.x + offsetX;\n\t//sample the colour from the second texture\n\tvec4 texColor1 = texture2D(u_texture1, maskMoveCoord);\n\n\t//get the mask; we will only use the alpha channel\n\tfloat mask = texture2D(u_mask, vTexCoord).a;\n\n\t//interpolate the colours based on the mask\n\tgl_FragColor = vColor * mix(texColor0, texColor1, mask);\n}",
    ShaderProgram::class.java
) {
    override fun validateName(name: String) = Unit

    /**
     * Builds a new ShaderProgram from the two sources on each call, so every call compiles again.
     */
    override fun createShader(): ShaderProgram =
        ShaderProgram(vertexSource, fragmentSource)
}
