package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Wraps a {@link Context} with the theme overlay specified by the {@code materialThemeOverlay}
 * attribute.
 */
public class ThemeOverlayWrapper {

    private static final int[] themeAttrs =
            new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] materialOverlayAttrs =
            new int[]{R.attr.materialThemeOverlay};

    /**
     * Returns the theme id specified by {@code android:theme}, if set. Otherwise the value of the
     * {@code theme} attribute, or 0.
     */
    private static int resolveThemeResId(Context context, AttributeSet attrs) {
        int resId = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        // android:theme wins: index 0 is checked first, and index 1 is read only when it is unset.
        resId = a.getResourceId(0, 0);
        if (resId == 0) {
            resId = a.getResourceId(1, 0);
        }
        // Recycled before returning, so the TypedArray must not be read after this point.
        a.recycle();

        return resId;
    }

    /**
     * Returns the resource id specified by {@code materialThemeOverlay}, if specified. Otherwise 0.
     */
    private static int resolveOverlayResId(
            Context context, AttributeSet attrs, int myStyleAttrId, int myStyleResId) {
        int resId = 0;
        // Passing styleAttrId and styleRes lets the overlay come from the component style or its
        // default, not only from attrs.
        TypedArray a = context.obtainStyledAttributes(attrs, materialOverlayAttrs, myStyleAttrId, myStyleResId);

        resId = a.getResourceId(0, 0);

        a.recycle();

        return resId;
    }

    /**
     * Applies the {@code materialThemeOverlay} and the theme specified by the attributes to a
     * wrapper Context around the {@code context}, unless there is no overlay or the context
     * already uses it; otherwise just returns the context.
     *
     * @param styleAttrId An attribute ID for the component style within the current {@code context} theme
     * @param styleRes    Style resource if {@code styleAttrId} is 0 or cannot be found in the theme
     */
    public static Context wrapWithOverlay(
            Context context, AttributeSet attrs, int styleAttrId, int styleRes) {
        int overlayResId = resolveOverlayResId(context, attrs, styleAttrId, styleRes);

        // Only the theme id is compared. A ContextThemeWrapper already on this overlay is returned
        // unchanged, which avoids stacking wrappers; an id of 0 also returns the context.
        boolean isAlreadyWrapped =
                (context instanceof ContextThemeWrapper) && (((ContextThemeWrapper) context).getThemeResId() == overlayResId);
        if (overlayResId != 0 && !isAlreadyWrapped) {
            Context themedContext = new ContextThemeWrapper(context, overlayResId);
            // The theme is read from the original context and applied with force true, so its
            // values override the overlay's.
            int themeResId = resolveThemeResId(context, attrs);
            if (themeResId != 0) {
                themedContext.getTheme().applyStyle(themeResId, true);
            }
            return themedContext;
        }

        return context;
    }
}
