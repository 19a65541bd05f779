/*
 * Static Android storage and stream helpers: closing without throwing, picking an app-specific
 * directory with an internal fallback, and draining a stream into bytes.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    /**
     * Null is ignored, and a failing close is printed rather than rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getExternalDirPath(Context context, String pathToAppend) throws Exception {
        // Null means external storage is unavailable; the internal files root is then used, and
        // pathToAppend is dropped.
        File externalDir = context.getExternalFilesDir(pathToAppend);
        if (externalDir != null) {
            return externalDir.getAbsolutePath();
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    public static byte[] readFully(InputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream can not be null");
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int read;
        byte[] buffer = new byte[1024];
        try {
            // Copies 1024-byte chunks until read returns -1. On an IOException the bytes read so
            // far are still returned, and the input stream is left open.
            while ((read = stream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return byteArrayOutputStream.toByteArray();
    }

    public static String getMusicDirPath(Context context) throws Exception {
        return getExternalDirPath(context, Environment.DIRECTORY_MUSIC);
    }
}
