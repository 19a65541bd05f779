package diskcache

import java.io.File
import java.io.IOException

/**
 * Maps string keys to files. Entries are added only through put with an EntryWriter and read back
 * through getEntryFile.
 */
interface DiskCache {

    /**
     * Returns file from cache mapped to provided key
     *
     * @param key key to load a file
     * @return [File] if it's been cached or null otherwise
     */
    fun getEntryFile(key: String): File?

    /**
     * Writes an entry to cache using provided writer
     *
     * @param key [String] key of the entry, to query later with [getEntryFile]
     * @param writer writer of the cache entry
     */
    fun put(key: String, writer: EntryWriter)

    /**
     * In SimpleDiskCache, returning false leaves the entry uncommitted and discards the file.
     */
    interface EntryWriter {

        /**
         * Called with target [File]. Should write data into provided file
         *
         * @param file file to write
         * @return true on success, false on error
         */
        @Throws(IOException::class)
        fun write(file: File): Boolean
    }
}
