package com.dradario.android.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that applies a given typeface, faking bold and italic
 * when the previous style had them but the new typeface does not.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface newType) {
        super(family);
        typeface = newType;
    }

    private static void applyTypeface(Paint p, Typeface tf) {
        Typeface old = p.getTypeface();
        // With no previous typeface the style counts as normal, so nothing is faked.
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps only the style bits the old typeface had and the new one lacks. For example, old
        // BOLD_ITALIC (3) and new BOLD (1) give 2, so only italic is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            p.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            p.setTextSkewX(-0.25f);
        }
        // This is set last because the old typeface must be read first.
        p.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }
}
