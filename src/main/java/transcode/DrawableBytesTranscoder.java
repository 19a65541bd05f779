package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import v2.h_2;

import y2.v;

import z2.d_2;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into bytes by passing the
 * {@link android.graphics.Bitmap} of a {@link BitmapDrawable} to the bitmap transcoder, or a
 * {@link j3.c_2} to the gif transcoder. Other drawables give {@code null}.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final d_2 bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<j3.c_2, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      d_2 bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<j3.c_2, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  /**
   * Only BitmapDrawable and j3.c_2 inputs produce bytes; any other drawable returns null, so
   * callers must handle a null result.
   */
  @Override
  public v<byte[]> transcode(v<Drawable> toTranscode, h_2 options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      // The bare Bitmap is rewrapped with bitmapPool because the bitmap transcoder takes a
      // resource, not a Bitmap.
      return bitmapTranscoder.transcode(f3.e_2.d(((BitmapDrawable) drawable).getBitmap(),
          bitmapPool), options);
    } else if (drawable instanceof j3.c_2) {
      // The instanceof check above is what makes this unchecked cast hold.
      return gifTranscoder.transcode(castToGif(toTranscode), options);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private static v<j3.c_2> castToGif(v<Drawable> toTranscode) {
    // This is not better than an unchecked cast from Object to T, because Java's erasure means that
    // we have no way to verify that toTranscode isn't actually something else.
    return (v<j3.c_2>) (v) toTranscode;
  }
}
