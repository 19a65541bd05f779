package storage

/**
 * One stored value of the game's song selection (the selected song, the selected musicians):
 * read with get, replaced with saveSong.
 */
interface ValueSource<T> {
    fun get(): T

    fun saveSong(data: T)
}
