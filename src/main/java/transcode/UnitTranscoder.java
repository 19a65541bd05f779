package transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Returns the given resource unchanged.
 *
 * @param <Z> Object type that remains unchanged.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * One shared instance serves every Z, since transcode keeps no state.
   */
  private static final UnitTranscoder<?> instance = new UnitTranscoder<>();

  /**
   * Returns an instance of the transcoder.
   *
   * @param <Z> Object type that remains unchanged.
   */
  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> getInstance() {
    // The unchecked cast holds because the input is returned unchanged.
    return (ResourceTranscoder<Z, Z>) instance;
  }

  @Override
  public Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
    return toTranscode;
  }
}
