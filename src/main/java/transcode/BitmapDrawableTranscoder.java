/*
 * Wraps decoded bitmaps as BitmapDrawable resources tied to the given Resources, without copying
 * or converting pixels.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}'s into {@link BitmapDrawable}'s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(Resources resources) {
    // Fails fast on a null Resources here instead of at transcode time.
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Override
  public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
    // Returns a lazy resource whose get builds the drawable from the wrapped bitmap resource; the
    // input is not recycled here, and a null input yields null.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
