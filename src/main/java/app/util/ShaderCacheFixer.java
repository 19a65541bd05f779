package app.util;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import kotlin.Unit;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.functions.Function1;

/*
 * Replaces the static shader map of ShaderProgram with one that returns an empty array
 * instead of null for an unknown application.
 * Note that it uses some hackery to access private members.
 */
public final class ShaderCacheFixer {

    @JvmOverloads
    public static final void install(Function1<? super Exception, Unit> errorHandler) {
        TextureManager.resetManagedTextures(errorHandler);
        replaceShaderCache(errorHandler);
    }

    public static final void replaceShaderCache(Function1<? super Exception, Unit> errorHandler) {
        try {
            Field shadersField = ShaderProgram.class.getDeclaredField("shaders");
            shadersField.setAccessible(true);
            // Clearing FINAL through accessFlags is what lets set write the field below.
            Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
            accessFlagsField.setAccessible(true);
            // Clear the final flag so that the field can be set
            accessFlagsField.setInt(shadersField, shadersField.getModifiers() & ~Modifier.FINAL);
            // The field is static, so the receiver is null. After this, an application with no
            // shaders maps to an empty array.
            shadersField.set(null, new ShaderMapByApp());
        } catch (NoSuchFieldException e) {
            // Failures go only to the handler; with a null handler they are dropped and the map is
            // left as it was.
            if (errorHandler != null) {
                errorHandler.invoke(e);
            }
        } catch (IllegalAccessException e) {
            if (errorHandler != null) {
                errorHandler.invoke(e);
            }
        }
    }

    @JvmOverloads
    public static final void install() {
        installWithDefaults(null, 1, null);
    }

    // Bit 0 of mask selects the default (no error handler)
    public static void installWithDefaults(Function1 errorHandler, int mask, Object marker) {
        // marker is never read.
        install((mask & 1) != 0 ? null : errorHandler);
    }
}
