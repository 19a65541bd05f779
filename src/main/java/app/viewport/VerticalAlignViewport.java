/*
 * Vertical counterpart of the aspect-fit viewport that keeps height over width; update derives a
 * vertical bar or a screen y offset, then hands swapped dimensions to the fit viewport, and apply
 * places the camera at alignY of world height plus bar.
 */
package app.viewport;

import com.badlogic.gdx.math.Vector2;

public class VerticalAlignViewport extends AspectFitViewport
{
	protected float inverseAspectRatio, scale2;

	protected int fittedHeight, barHeight;

	private int screenOffsetY = 0;

	protected float alignY;

	public VerticalAlignViewport(float worldWidth, float worldHeight)
	{
		this(worldWidth, worldHeight, 0.5f);
	}

	@Override
	public void apply(boolean centerCamera)
	{
		super.apply(centerCamera);

		// Runs whether or not centerCamera is set; e.g. height 1280, bar 380 and alignY 0.5 give y
		// 830.
		getCamera().position.y = (getWorldHeight() + barHeight) * alignY;
	}

	@Override
	public void update(int screenWidth, int screenHeight, boolean centerCamera)
	{
		int intWorldWidth = (int)this.getWorldWidth();
		int intWorldHeight = (int)this.getWorldHeight();

		// Swap the screen dimensions unless the world is portrait and the screen landscape.
		if (intWorldWidth >= intWorldHeight || screenWidth <= screenHeight)
		{
			int tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}

		scale2 = screenWidth / (float)screenHeight;

		// calculate the height for the screen size
		float height = intWorldWidth * scale2;
		int bar = (int)(intWorldHeight - height);

		// E.g. world 720x1280 on a 1000x800 screen: no swap, scale2 1.25, height 900, bar 380,
		// fitted height 1422.
		if (bar > 0)
		{
			barHeight = bar;
			this.fittedHeight = (int)(screenHeight*inverseAspectRatio);

			screenOffsetY = 0;
		}
		else
		{
			screenOffsetY = Math.abs(bar);
			barHeight = 0;
			this.fittedHeight = screenWidth;
		}

		// Pass all the calculated values through
		super.update(screenHeight, fittedHeight, centerCamera);
	}

	public VerticalAlignViewport(float worldWidth, float worldHeight, float alignY)
	{
		super(worldWidth, worldHeight);

		this.alignY = alignY;
	}

	@Override
	public float getBarOffset()
	{
		return barHeight * 0.5f;
	}

	@Override
	protected void updateAspectRatio(float worldWidth, float worldHeight)
	{
		// Replaces the parent computation, so this class never writes aspectRatio; a 720x1280
		// world gives about 1.78.
		inverseAspectRatio = worldHeight / worldWidth;
	}

	@Override
	public Vector2 unproject(Vector2 vector)
	{
		return super.unproject(vector);
	}
}
