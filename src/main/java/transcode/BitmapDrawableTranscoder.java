package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import f3.w_2;

import s3.j_2;

import v2.h_2;

import y2.v;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}'s into {@link BitmapDrawable}'s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  /**
   * The same Resources is used for every drawable this transcoder creates.
   */
  public BitmapDrawableTranscoder(Resources resources) {
    this.resources = j_2.d(resources);
  }

  @Override
  public v<BitmapDrawable> transcode(v<Bitmap> toTranscode, h_2 options) {
    // The input resource is passed on whole, not just its bitmap.
    return w_2.d(resources, toTranscode);
  }
}
