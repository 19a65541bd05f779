/*
 * Extends the library's fit viewport with a width-to-height ratio that the three world-size
 * setters refresh through updateAspectRatio, plus scale, fitted-width and bar-width fields that
 * subclasses fill during update and the getters here read back.
 */
package app.viewport;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * FitViewport that tracks the world aspect ratio and keeps scale, fitted size and bar size for subclasses
 */
public class AspectFitViewport extends FitViewport
{
	protected float aspectRatio, scale;
	
	protected int fittedWidth, barWidth;

	public AspectFitViewport()
	{
		super(1f, 1f);
	}

	@Override
	public void setWorldHeight(float worldHeight)
	{
		super.setWorldHeight(worldHeight);

		updateAspectRatio(getWorldWidth(), worldHeight);
	}
	
	@Override
	public void setWorldSize(float worldWidth, float worldHeight)
	{
		super.setWorldSize(worldWidth, worldHeight);

		updateAspectRatio(worldWidth, worldHeight);
	}
	
	@Override
	public void setWorldWidth(float worldWidth)
	{
		super.setWorldWidth(worldWidth);

		updateAspectRatio(worldWidth, getWorldHeight());
	}
	
	public AspectFitViewport(float worldWidth, float worldHeight)
	{
		super(worldWidth, worldHeight);
	}

	public float getAspectRatio()
	{
		return aspectRatio;
	}

	public float getBarOffset()
	{
		return getBarWidth() * 0.5f;
	}

	public int getBarWidth()
	{
		return barWidth;
	}

	public float getScale()
	{
		return scale;
	}
	
	public float getContentWidth()
	{
		// Subtracts the bar from the world width, e.g. world 1280 with a 560 bar leaves 720 for
		// content.
		return getWorldWidth() - getBarWidth();
	}

	protected void updateAspectRatio(float worldWidth, float worldHeight)
	{
		// Float division: 16 by 9 gives about 1.78, and a zero height yields infinity or NaN
		// rather than an exception.
		aspectRatio = worldWidth / worldHeight;
	}

	@Override
	public Vector2 unproject(Vector2 vector)
	{
		return super.unproject(vector);
	}
}
