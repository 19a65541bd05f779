/*
 * Builds a libGDX shader program for distance-field text. The fragment stage reads the texture's
 * alpha channel as a distance and turns it into opacity with smoothstep between u_lower and
 * u_upper. It then multiplies that opacity by u_alpha and keeps the vertex colour's RGB.
 * setSmoothing fixes the two bounds around 0.5 and setAlpha sets the overall fade; setUniformf
 * acts on the program that is currently bound, so both belong between bind and drawing.
 */
package font.shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;

public class DistanceFieldShader extends ShaderProgram {
	private static final String VERTEX_SHADER =
			"uniform mat4 u_projTrans;\r\n"
					+ "\r\n"
					+ "attribute vec4 a_position;\r\n"
					+ "attribute vec2 a_texCoord0;\r\n"
					+ "attribute vec4 a_color;\r\n"
					+ "\r\n"
					+ "varying vec4 v_color;\r\n"
					+ "varying vec2 v_texCoord;\r\n"
					+ "\r\n"
					+ "void main() {\r\n"
					+ "gl_Position = u_projTrans * a_position;\r\n"
					+ "v_texCoord = a_texCoord0;\r\n"
					+ "v_color = a_color;\r\n"
					+ "}";

	private static final String FRAGMENT_SHADER =
			"#ifdef GL_ES\r\n"
					+ "#define LOWP lowp\r\n"
					+ "precision mediump float;\r\n"
					+ "#else\r\n"
					+ "#define LOWP\r\n"
					+ "#endif\r\n"
					+ "\r\n"
					+ "uniform sampler2D u_texture;\r\n"
					+ "uniform float u_lower;\r\n"
					+ "uniform float u_upper;\r\n"
					+ "uniform float u_alpha;\r\n"
					+ "\r\n"
					+ "varying LOWP vec4 v_color;\r\n"
					+ "varying vec2 v_texCoord;\r\n"
					+ "\r\n"
					+ "void main() {\r\n"
					+ "float distance = texture2D(u_texture, v_texCoord).a;\r\n"
					+ "float alpha = smoothstep(u_lower, u_upper, distance);\r\n"
					+ "gl_FragColor = vec4(v_color.rgb, alpha * u_alpha);\r\n"
					+ "}";

	/**
	 * Constructs the distance field font shader
	 */
	public DistanceFieldShader() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);

		// Throws at once with the GLSL compile log, so no caller is handed a program that cannot
		// render.
		if (!isCompiled()) {
			throw new RuntimeException("Shader compilation failed:\n" + getLog());
		}
	}

	/**
	 * No compile check is made here, so a caller passing custom sources must check isCompiled and
	 * getLog itself.
	 */
	public DistanceFieldShader(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	public void setAlpha(final float alpha) {
		setUniformf("u_alpha", alpha);
	}

	public void setSmoothing(float smoothing) {
		// Values clamped to 0-1 to prevent unwanted values,
		// producing a shader that is unaffected by smoothing has a
		// smoothing value of 0
		smoothing = MathUtils.clamp(smoothing, 0.0f, 1.0f);
		// Smoothing values are halved because the range 0-1 is mapped to half the range 0.5-1
		final float range = smoothing * 0.5f;
		// Example: smoothing 0.2 gives range 0.1, so opacity ramps from distance 0.4 to 0.6;
		// smoothing 0 puts both bounds at 0.5 for a hard edge.
		setUniformf("u_lower", 0.5f - range);
		setUniformf("u_upper", 0.5f + range);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
