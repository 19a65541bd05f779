package transcode;

import java.nio.ByteBuffer;

import v2.h_2;

import y2.v;

/** An ResourceTranscoder that converts {@link j3.c_2} drawables into bytes by copying the buffer they expose. */
public class GifBytesTranscoder implements ResourceTranscoder<j3.c_2, byte[]> {

  @Override
  public v<byte[]> transcode(v<j3.c_2> toTranscode, h_2 options) {
    j3.c_2 gifData = toTranscode.get();
    // The result comes only from this buffer; options are not read.
    ByteBuffer byteBuffer = gifData.c();
    return new g3.b_2(s3.a_2.d(byteBuffer));
  }
}
