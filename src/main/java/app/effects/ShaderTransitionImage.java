/*
 * Draws a mask texture through a custom shader while an offset sweeps from 2 towards -2, then
 * repeats the sweep after a pause. The constructor points the shader's samplers at texture units 1
 * and 2 and binds the textures there once. draw() swaps the shader into the batch only while a
 * sweep runs and then restores the default, so nothing is drawn between sweeps.
 */
package app.effects;

import app.texture.DrawableFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ShaderTransitionImage extends Image {
    private final Texture texture;
    private final Texture maskTexture;

    private final ShaderProgram shader;
    private float offset;
    private boolean running;


    public ShaderTransitionImage(Texture texture, Texture maskTexture, ShaderProgram shader) {
        this.texture = texture;
        this.maskTexture = maskTexture;
        this.shader = shader;

        setDrawable(DrawableFactory.createRegionDrawable(new TextureRegion(maskTexture)));
        setSize(maskTexture.getWidth(), maskTexture.getHeight());


        // Uniforms can only be set while the program is bound, hence begin and end around them.
        shader.begin();
        shader.setUniformi("u_texture1", 1);
        shader.setUniformi("u_mask", 2);
        shader.end();
        maskTexture.bind(2);
        texture.bind(1);
        // Makes unit 0 active again, so later plain binds such as the batch's land there instead
        // of replacing the mask on unit 2.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
    }

    private void restart() {
        running = true;
        offset = 2f;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        if (running) {
            // Renders sprites already queued under the previous shader before the switch.
            batch.flush();
            batch.setShader(shader);
            // Moves 2% of the remaining distance to -2 per frame, for example 2 + (-4 × 0.02) =
            // 1.92; offset only approaches -2, passes -1 after about 69 frames, and runs faster at
            // higher frame rates.
            offset = Interpolation.linear.apply(offset, -2f, 0.02f);
            if (offset <= -1f) {
                running = false;
                // Run the sweep again after a pause
                addAction(Actions.delay(1.5f, Actions.run(this::restart)));
            }
            // Set after setShader, which binds this program while drawing, so the uniform reaches
            // it.
            shader.setUniformf("offsetX", offset);
            // Drawn at the mask's pixel size, ignoring the actor's scale, rotation and
            // parentAlpha.
            batch.draw(maskTexture, getX(), getY());
            batch.setShader(null);
        }
    }

    public void start() {
        running = true;
        offset = 2f;
    }

}
