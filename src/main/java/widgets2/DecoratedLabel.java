/*
 * Text label that can draw a decoration after its text, so the decoration lies on top, starting 4
 * units below the label's y. The decoration is drawn only when the style is a DecoratedLabelStyle
 * with left, middle and right drawables all set. It consists of a left cap, a row of middle tiles
 * and a right cap, placed symmetrically around the centre using the laid-out text width.
 */
package widgets2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import ui.TextLabel;

public class DecoratedLabel extends TextLabel {

	public DecoratedLabel(CharSequence text, Label.LabelStyle style) {
		super(text, style);
		// Ignores touches, so input reaches whatever lies beneath.
		this.setTouchable(Touchable.disabled);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		Label.LabelStyle labelStyle = this.getStyle();
		if ((labelStyle instanceof DecoratedLabelStyle)) {
			DecoratedLabelStyle decoratedLabelStyle = (DecoratedLabelStyle) labelStyle;
			Drawable leftDrawable = decoratedLabelStyle.leftDrawable;
			Drawable rightDrawable = decoratedLabelStyle.rightDrawable;
			Drawable middleDrawable = decoratedLabelStyle.middleDrawable;
			// If any of the three drawables is missing, only the plain label is drawn.
			if ((leftDrawable != null) && (rightDrawable != null) && (middleDrawable != null)) {
				float x = this.getX();
				float y = this.getY() - 4.0F;
				float width = this.getWidth();
				float textWidth = this.getGlyphLayout().width;
				float leftDrawableWidth = leftDrawable.getMinWidth();
				float leftDrawableHeight = leftDrawable.getMinHeight();
				// With x 0, width 200, text width 100 and a 10-wide left cap, left is (200 - 10 -
				// 100) / 2 = 45, and tiles start at 55.
				float left = x + (width - leftDrawableWidth - textWidth) * 0.5F;
				leftDrawable.draw(batch, left, y, leftDrawableWidth, leftDrawableHeight);
				float middleDrawableWidth = middleDrawable.getMinWidth();
				float middleDrawableHeight = middleDrawable.getMinHeight();
				float rightDrawableWidth = rightDrawable.getMinWidth();
				float offset = 0.0F;
				float line = left + leftDrawableWidth;
				// The loop advances by the middle drawable's min width, which must be positive for
				// it to end; each tile starts 1 unit early and is 1 unit wider so that neighbours
				// overlap. With text width 100, a 10-wide right cap and 20-wide tiles, the test is
				// offset < 91, so offsets 0 to 80 give five tiles.
				while (offset < textWidth - rightDrawableWidth + 1.0F) {
					middleDrawable.draw(batch, line - 1.0F, y, middleDrawableWidth + 1.0F, middleDrawableHeight);
					line += middleDrawableWidth;
					offset += middleDrawableWidth;
				}

				// With the same numbers the right cap starts at (200 + 100 - 10) / 2 = 145 and
				// ends at 155, mirroring the left cap's start at 45.
				float right = x + (width + textWidth - rightDrawableWidth) * 0.5F;
				float rightDrawableHeight = rightDrawable.getMinHeight();
				rightDrawable.draw(batch, right, y, rightDrawableWidth, rightDrawableHeight);
			}
		}
	}

	public static class DecoratedLabelStyle extends TextLabel.HudLabelStyle {

		public DecoratedLabelStyle() {
		}

		public DecoratedLabelStyle(BitmapFont font, Color fontColor) {
			super(font, fontColor);
		}

		public Drawable leftDrawable;

		public Drawable rightDrawable;

		public Drawable middleDrawable;

	}

}
