/*
 * Blurs libGDX pixmaps with a repeated box blur. blurRegion copies the requested region into an
 * RGBA8888 pixmap of the output size unless the input is already one and needs no crop, offset or
 * scaling. It then unpacks the bytes to ints, blurs them, and writes them into a new pixmap.
 * boxBlur calls blurPass twice per iteration because each pass writes its output transposed. An
 * intermediate copy is always freed; the caller's pixmap is freed only when disposePixmap is set.
 */
package app.texture;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PixmapBlur {

    public static Pixmap blurRegion(final Pixmap pixmap,
                                    final int x,
                                    final int y,
                                    final int width,
                                    final int height,
                                    final int offsetX,
                                    final int offsetY,
                                    final int outputWidth,
                                    final int outputHeight,
                                    final int radius,
                                    final int iterations,
                                    boolean disposePixmap) {
        // Both flags hold only for an exact identity mapping: for a 64x64 source that means x = y
        // = 0, width = height = 64, zero offsets and a 64x64 output.
        final boolean fullRegion = x == 0
                && y == 0
                && width == pixmap.getWidth()
                && height == pixmap.getHeight();
        final boolean noOffsetAndScaling = offsetX == 0
                && offsetY == 0
                && outputWidth == pixmap.getWidth()
                && outputHeight == pixmap.getHeight();

        final Pixmap toBlur;
        // A format other than RGBA8888 also forces a copy, because blurRgba needs four bytes per
        // pixel. drawPixmap scales the source rectangle into the output size.
        if (pixmap.getFormat() != Pixmap.Format.RGBA8888 || !fullRegion || !noOffsetAndScaling) {
            toBlur = new Pixmap(outputWidth, outputHeight, Pixmap.Format.RGBA8888);
            toBlur.drawPixmap(pixmap, x, y, width, height, offsetX, offsetY, outputWidth, outputHeight);
            if (disposePixmap) {
                pixmap.dispose();
            }
            // The copy belongs only to this method, so the flag is forced true to free it at the
            // end; the caller's pixmap was already handled just above.
            disposePixmap = true;
        } else {
            toBlur = pixmap;
        }

        final ByteBuffer blurredRgba = blurRgba(toBlur.getPixels(), outputWidth, outputHeight, radius, iterations);
        final Pixmap result = new Pixmap(outputWidth, outputHeight, Pixmap.Format.RGBA8888);

        // clear rewinds the buffer so that put writes from index 0, and flip then resets position
        // and limit for readers. The casts keep the calls on java.nio.Buffer's signatures.
        final ByteBuffer resultPixels = result.getPixels();
        ((Buffer) resultPixels).clear();
        resultPixels.put(blurredRgba);
        ((Buffer) resultPixels).flip();

        if (disposePixmap) {
            toBlur.dispose();
        }

        return result;
    }

    public static ByteBuffer blurRgba(ByteBuffer inputRgba,
                                      int width,
                                      int height,
                                      int scale,
                                      int iterations) {
        // Only a limit of exactly four bytes per pixel is accepted: width 10 and height 5 need a
        // limit of 200.
        if (inputRgba.limit() != width * height * 4) {
            throw new IllegalArgumentException("inputRGBA must be in RGBA format");
        }

        return toByteBuffer(boxBlur(toArgbPixels(inputRgba), width, height, scale, iterations));
    }

    public static int[] boxBlur(final int[] pixels,
                                final int width,
                                final int height,
                                final int radius,
                                final int iterations) {

        int[] input = new int[width * height];
        int[] output = new int[width * height];
        System.arraycopy(pixels, 0, input, 0, width * height);

        // Each pass writes its output transposed, so the second call swaps width and height to
        // transpose it back. After every iteration, input again holds the image in its original
        // layout, and zero iterations return an unblurred copy.
        for (int i = 0; i < iterations; ++i) {
            // blur horizontally
            blurPass(input, output, width, height, radius);
            // blur vertically (by rotating)
            blurPass(output, input, height, width, radius);
        }

        return input;
    }

    public static void blurPass(final int[] pixels,
                                final int[] destination,
                                final int width,
                                final int height,
                                final int radius) {
        final int windowSize = 2 * radius + 1;
        final int radiusPlusOne = radius + 1;

        int sumA;
        int sumR;
        int sumG;
        int sumB;

        // This is a lookup table for sum / windowSize. A channel sum is at most 255 * windowSize,
        // so every sum is a valid index. For radius 2 the table has 1280 entries, and entry 1000
        // holds 200.
        final int[] dividedByWindowSize = new int[256 * windowSize];

        for (int i = 0; i < 256 * windowSize; i++) {
            dividedByWindowSize[i] = i / windowSize;
        }

        // These are the columns used to prime each row's sum, clamped to the last column; for
        // width 3 and radius 4 they are 0,1,2,2,2.
        final int[] horizontalOffsets = new int[radiusPlusOne];

        if (radius < width) {
            for (int i = 0; i < radiusPlusOne; i++) {
                horizontalOffsets[i] = i;
            }
        } else {
            for (int i = 0; i < width; i++) {
                horizontalOffsets[i] = i;
            }
            for (int i = width; i < radiusPlusOne; i++) {
                horizontalOffsets[i] = width - 1;
            }
        }

        // index of the first pixel of the current row
        int yw = 0;

        for (int y = 0; y < height; y++) {
            int row = pixels[yw];
            // The first pixel is counted radius+1 times, standing in for the pixels beyond the
            // left edge, and then columns 1 to radius are added. For one channel with radius 2 and
            // a row 10,20,30, the sum is 10*3+20+30 = 80, and 80/5 gives 16.
            sumA = ((row >> 24) & 0xFF) * radiusPlusOne;
            sumR = ((row >> 16) & 0xFF) * radiusPlusOne;
            sumG = ((row >> 8) & 0xFF) * radiusPlusOne;
            sumB = (row & 0xFF) * radiusPlusOne;

            for (int i = 1; i <= radius; i++) {
                row = pixels[yw + horizontalOffsets[i]];
                sumA += ((row >> 24) & 0xFF);
                sumR += ((row >> 16) & 0xFF);
                sumG += ((row >> 8) & 0xFF);
                sumB += (row & 0xFF);
            }

            // Pixel x of this row is written to index x*height + y, which is its transposed
            // position.
            int xx = y;
            for (int x = 0; x < width; x++) {
                destination[xx] = (dividedByWindowSize[sumA] << 24)
                        | (dividedByWindowSize[sumR] << 16)
                        | (dividedByWindowSize[sumG] << 8)
                        | dividedByWindowSize[sumB];
                xx += height;

                // This slides the window one column right by adding column x+radius+1 and dropping
                // column x-radius, both clamped to the row, so edge pixels repeat past the
                // borders.
                int rightEdge = x + radiusPlusOne;
                if (rightEdge >= width) {
                    rightEdge = width - 1;
                }
                int leftEdge = x - radius;
                if (leftEdge < 0) {
                    leftEdge = 0;
                }

                final int pixelToInclude = pixels[yw + rightEdge];
                final int pixelToExclude = pixels[yw + leftEdge];
                sumA += (pixelToInclude >> 24 & 0xFF) - (pixelToExclude >> 24 & 0xFF);
                sumR += (pixelToInclude >> 16 & 0xFF) - (pixelToExclude >> 16 & 0xFF);
                sumG += (pixelToInclude >> 8 & 0xFF) - (pixelToExclude >> 8 & 0xFF);
                sumB += (pixelToInclude & 0xFF) - (pixelToExclude & 0xFF);
            }

            yw += width;
        }
    }

    /**
     * Packs every four bytes in the order they appear. It reads with relative gets and counts
     * limit/4 pixels, so the buffer must start at position 0. blurPass treats all four channels
     * alike, so whichever channel lands in the top byte does not change the blur.
     */
    public static int[] toArgbPixels(ByteBuffer buffer) {
        final int[] pixels = new int[buffer.limit() / 4];
        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = (buffer.get() & 0xFF) << 24
                    | (buffer.get() & 0xFF) << 16
                    | (buffer.get() & 0xFF) << 8
                    | (buffer.get() & 0xFF);
        }

        return pixels;
    }

    public static ByteBuffer toByteBuffer(int[] pixels) {
        ByteBuffer buffer = BufferUtils.newByteBuffer(pixels.length * 4);
        for (int i = 0; i < pixels.length; ++i) {
            int pixel = pixels[i];

            // Writes the top byte first, which reverses toArgbPixels, so the byte order survives
            // the round trip. The flip after the loop leaves the buffer ready for blurRegion's
            // put.
            buffer.put((byte) ((pixel & 0xFF000000) >>> 24))
                    .put((byte) ((pixel & 0x00FF0000) >>> 16))
                    .put((byte) ((pixel & 0x0000FF00) >>> 8))
                    .put((byte) (pixel & 0x000000FF));
        }

        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * Blurs the whole pixmap at its own size; an RGBA8888 input is blurred without an intermediate
     * copy.
     */
    public static Pixmap blur(Pixmap pixmap, int radius, int iterations, boolean disposePixmap) {
        return blurRegion(pixmap,
                0,
                0,
                pixmap.getWidth(),
                pixmap.getHeight(),
                0,
                0,
                pixmap.getWidth(),
                pixmap.getHeight(),
                radius,
                iterations,
                disposePixmap);
    }
}
