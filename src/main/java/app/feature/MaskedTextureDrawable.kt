/*
 * A scene2d drawable that draws the mask texture as a quad while the masking shader is active. The
 * batch binds the mask as u_texture on unit 0, the image is bound as u_texture1 on unit 1, and the
 * mask is bound again as u_mask on unit 2. Each draw flushes queued sprites, then binds the
 * textures and uniforms, then draws. Afterwards it hands the batch back to its default shader.
 */
package app.feature

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable

class MaskedTextureDrawable(
    private val image: Texture,
    private val mask: Texture,
    private val shader: ShaderProgram
) : BaseDrawable(), TransformDrawable {


    /**
     * The minimum size is the mask's size in pixels, so layouts that use minimum size match the
     * mask.
     */
    init {
        minWidth = mask.width.toFloat()
        minHeight = mask.height.toFloat()
    }

    override fun draw(batch: Batch, x: Float, y: Float, width: Float, height: Float) {
        // Flushing first makes sprites queued under the previous shader and textures render before
        // those are switched.
        batch.flush()
        bindTextures(batch)
        batch.shader = shader
        batch.draw(mask, x, y, width, height)
        resetShader(batch)
    }

    override fun draw(
        batch: Batch,
        x: Float,
        y: Float,
        originX: Float,
        originY: Float,
        width: Float,
        height: Float,
        scaleX: Float,
        scaleY: Float,
        rotation: Float
    ) {
        batch.flush()
        bindTextures(batch)
        // The source region is the draw size truncated to whole texels, starting at the mask's
        // corner; a width of 100.7 reads 100 texel columns.
        batch.draw(
            mask,
            x,
            y,
            originX,
            originY,
            width,
            height,
            scaleX,
            scaleY,
            rotation,
            0,
            0,
            width.toInt(),
            height.toInt(),
            false,
            false
        )
        resetShader(batch)
    }

    private fun bindTextures(batch: Batch) {
        batch.shader = shader

        // Image samples from texture unit 1, mask from unit 2
        shader.begin()
        shader.setUniformi("u_texture1", 1)
        shader.setUniformi("u_mask", 2)
        // Uniforms can only be set while the program is bound, so the values are set inside begin
        // and end.
        shader.end()

        mask.bind(2)
        image.bind(1)

        // Unit 0 is made active again so that the batch's own bind of the mask lands on u_texture
        // and does not replace a texture on unit 1 or 2.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0)
    }

    private fun resetShader(batch: Batch) {
        // Setting the shader to null makes a libGDX batch go back to its default shader for later
        // draws.
        batch.shader = null
    }


}
