/*
 * Serves files and input streams by resolving a path through a libGDX FileHandleResolver. The two
 * nested subclasses fix that resolver to internal or external storage. Because the constructor is
 * private, only classes nested here can extend it.
 */
package app.files

import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.files.FileHandle
import java.io.File
import java.io.InputStream

internal abstract class FileResolver private constructor(
    private val resolver: FileHandleResolver
) : FileProvider {

    /**
     * Each call resolves the path again; no handle is kept.
     */
    private fun fileHandle(path: String): FileHandle {
        return resolver.resolve(path)
    }

    override fun getFile(path: String): File {
        return fileHandle(path).file()
    }

    override fun getStream(path: String): InputStream {
        return fileHandle(path).read()
    }

    class InternalFileResolver : FileResolver(InternalFileHandleResolver())

    class ExternalFileResolver : FileResolver(ExternalFileHandleResolver())
}
