package transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for converting one resource type into another.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Implementations here may return null or the input resource itself.
   */
  Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
