/*
 * Lazily creates one shared resolver that maps asset paths to internal packaged files, and reuses
 * it on every later call.
 */
package app.assets3;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

public class ResolverHolder {

    private static FileHandleResolver resolver;

    public static FileHandleResolver getResolver() {
        if (resolver == null) {
            resolver = new InternalFileHandleResolver();
        }
        return resolver;
    }
}
