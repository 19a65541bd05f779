package transcode;

import v2.h_2;

import y2.v;

/**
 * An interface for converting one resource type into another.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Implementations here may return null or the input resource itself.
   */
  v<R> transcode(v<Z> toTranscode, h_2 options);
}
