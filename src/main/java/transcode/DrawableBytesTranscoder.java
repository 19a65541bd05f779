package transcode;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into bytes by passing the
 * {@link android.graphics.Bitmap} of a {@link BitmapDrawable} to the bitmap transcoder, or a
 * {@link GifDrawable} to the gif transcoder. Other drawables give {@code null}.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  /**
   * Only BitmapDrawable and GifDrawable inputs produce bytes; any other drawable returns null, so
   * callers must handle a null result.
   */
  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bare Bitmap is rewrapped with bitmapPool because the bitmap transcoder takes a
      // resource, not a Bitmap.
      return bitmapTranscoder.transcode(com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(),
          bitmapPool), options);
    } else if (drawable instanceof GifDrawable) {
      // The instanceof check above is what makes this unchecked cast hold.
      return gifTranscoder.transcode(castToGif(toTranscode), options);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGif(Resource<Drawable> toTranscode) {
    // This is not better than an unchecked cast from Object to T, because Java's erasure means that
    // we have no way to verify that toTranscode isn't actually something else.
    return (Resource<GifDrawable>) (Resource) toTranscode;
  }
}
