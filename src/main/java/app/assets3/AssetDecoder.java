/*
 * Reads packaged assets through libGDX: text that may be Base64-encoded, and ETC1-compressed
 * images turned into textures. Both helpers are static, and the private constructor blocks
 * instantiation.
 */
package app.assets3;

import app.util.DebugLog;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ETC1;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.Locale;

public class AssetDecoder {

    public static String readDecodedString(FileHandle handle) {
        try {
            // Invalid Base64 makes the decoder throw, so plain-text files fall back to being
            // returned raw, after a debug note.
            return Base64Coder.decodeString(handle.readString());
        } catch (IllegalArgumentException e) {
            DebugLog.debug(AssetDecoder.class.getSimpleName()
                    + String.format(Locale.ENGLISH, " !!! %s is not valid Base64 encoded data, return %s.readString().", handle.name(), handle.name()));
            return handle.readString();
        }
    }

    public static Texture loadEtc1Texture(FileHandle f) {
        ETC1.ETC1Data etcData = new ETC1.ETC1Data(f);
        Pixmap pm = ETC1.decodeImage(etcData, Pixmap.Format.RGB888);
        Texture tx = new Texture(pm);
        // Once the texture holds the pixels, the pixmap and ETC1 buffers are freed; the caller
        // owns the texture and must dispose it.
        pm.dispose();
        etcData.dispose();
        return tx;
    }

    private AssetDecoder() {

    }
}
