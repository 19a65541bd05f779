/*
 * Ad unit whose view is an Android View. It tracks the view's width and height and tells one
 * OnSizeChangedListener whenever they change. Loading or showing queues a one-shot pre-draw
 * measurement, because a view's size is known only after layout. Hiding sets the view GONE and
 * reports 0x0 at once.
 */
package com.dradario.android.advt;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public abstract class Banner<T extends View> extends Advt<T> {
    protected int height;
    /**
     * A single reusable task that measures the banner's current view.
     */
    private UpdateSizeRunnable updateSizeRunnable = new UpdateSizeRunnable();
    protected AdvtSize advtSize = AdvtSize.AUTO;
    private OnSizeChangedListener sizeChangedListener;
    protected int width;

    private class UpdateSizeRunnable implements Runnable {
        UpdateSizeRunnable() {
        }

        public void run() {
            Banner.this.updateSize((View) Banner.this.getView());
        }
    }

    public interface OnSizeChangedListener {
        <V extends View> void onSizeChanged(Banner<V> banner, int i, int i2);
    }

    public Banner(Activity activity) {
        super(activity);
    }

    /**
     * Visibility 0 is View.VISIBLE. invalidate asks for a redraw, so the queued pre-draw
     * measurement gets to run.
     */
    public void show(Activity activity) {
        ((View) this.view).setVisibility(0);
        ((View) this.view).invalidate();
        updateSizePreDraw();
    }

    /**
     * Visibility 8 is View.GONE, which takes the view out of layout, so 0x0 is reported directly
     * rather than measured.
     */
    public void hide() {
        ((View) this.view).setVisibility(8);
        updateSize(0, 0);
    }

    protected void onLoaded() {
        super.onLoaded();
        // Measures again after a load, since new content can change the view's size.
        updateSizePreDraw();
    }

    private void updateSizePreDraw() {
        runPreDraw((View) this.view, this.updateSizeRunnable);
    }

    private void runPreDraw(final View view, final Runnable runnable) {
        // A null view, for example before a subclass has created it, is skipped.
        if (view != null) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    if (runnable != null) {
                        runnable.run();
                    }
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    private void updateSize(View view) {
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            // Negative sizes are clamped to 0.
            if (width <= 0) {
                width = 0;
            }
            if (height <= 0) {
                height = 0;
            }
            updateSize(width, height);
        }
    }

    private void updateSize(int i, int i2) {
        // Only real changes are reported. Example: stored 320x50 then measured 320x50 gives no
        // callback, while a later hide to 0x0 gives one.
        if (i != this.width || i2 != this.height) {
            this.width = i;
            this.height = i2;
            // The fields are updated first, so getWidth and getHeight already return the new size
            // inside the callback.
            onSizeChanged(i, i2);
        }
    }

    protected void onSizeChanged(int i, int i2) {
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged(this, i, i2);
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public AdvtSize getAdvtSize() {
        return this.advtSize;
    }

    public OnSizeChangedListener getSizeChangedListener() {
        return this.sizeChangedListener;
    }

    public void setSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.sizeChangedListener = onSizeChangedListener;
    }
}
