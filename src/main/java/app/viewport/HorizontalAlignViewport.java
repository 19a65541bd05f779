/*
 * Before delegating to the fit viewport, update works out either a horizontal bar, when the screen
 * is narrower than the world's ratio, or a screen x offset, when it is wider; setScreenBounds
 * applies that offset and apply shifts the camera by half the bar.
 */
package app.viewport;

public class HorizontalAlignViewport extends AspectFitViewport
{
	private int screenOffsetX = 0;

	public HorizontalAlignViewport()
	{
	}

	@Override
	public void apply(boolean centerCamera)
	{
		super.apply(centerCamera);

		// Centres on world width plus bar, e.g. world 1280 with bar 560 puts the camera at x 920.
		if(centerCamera)
			getCamera().position.x = (getWorldWidth() + this.getBarWidth()) * 0.5f;
	}

	@Override
	public void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight)
	{
		super.setScreenBounds(screenX, screenY, screenWidth, screenHeight);

		if (screenOffsetX > 0)
			setScreenX(screenX + screenOffsetX);
	}

	@Override
	public void update(int screenWidth, int screenHeight, boolean centerCamera)
	{
		int intWorldWidth = (int)this.getWorldWidth();
		int intWorldHeight = (int)this.getWorldHeight();

		// Swap the screen dimensions for a landscape world on a portrait screen.
		if (intWorldWidth > intWorldHeight && screenWidth < screenHeight)
		{
			int tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}

		scale = screenWidth / (float)screenHeight;

		// calculate the width for the screen size
		float width = intWorldHeight * scale;
		int bar = (int)(intWorldWidth - width);

		// E.g. world 1280x720 on a 1000x1000 screen gives scale 1, width 720, bar 560 and fitted
		// width 1777; on 2400x1000 the bar is -448, so the offset becomes 448.
		if (bar > 0)
		{
			barWidth = bar;
			this.fittedWidth = (int)(screenHeight*aspectRatio);

			screenOffsetX = 0;
		}
		else
		{
			screenOffsetX = Math.abs(bar);
			barWidth = 0;
			this.fittedWidth = screenWidth;
		}

		// Pass all the calculated values through
		super.update(fittedWidth, screenHeight, centerCamera);
	}

	public HorizontalAlignViewport(float worldWidth, float worldHeight)
	{
		super(worldWidth, worldHeight);
	}

	@Override
	public float getBarOffset()
	{
		return Math.abs(barWidth * 0.5f);
	}
}
