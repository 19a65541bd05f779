package transcode;

import v2.h_2;

import y2.v;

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
  public v<Z> transcode(v<Z> toTranscode, h_2 options) {
    return toTranscode;
  }
}
