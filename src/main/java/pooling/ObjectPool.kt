package pooling

/**
 * Keeps freed objects for reuse; obtain hands out a freed one or a new one from newObject.
 */
abstract class ObjectPool<T>(private val initialCapacity: Int = 16) {

    private val freeObjects = ArrayList<T>()

    /** Objects handed out and not yet freed. */
    var inUse: Int = 0
        private set

    protected abstract fun newObject(): T

    fun obtain(): T {
        inUse++
        return if (freeObjects.isEmpty()) newObject() else freeObjects.removeAt(freeObjects.size - 1)
    }

    fun free(item: T) {
        if (inUse > 0) inUse--
        if (freeObjects.none { it === item }) freeObjects.add(item)
    }

    /** Fills the free list up to the initial capacity. */
    fun prefill() {
        while (freeObjects.size < initialCapacity) freeObjects.add(newObject())
    }

    protected fun pooledObjects(): MutableList<T> = freeObjects

    /** Forgets the objects handed out; subclasses also drop the free ones. */
    open fun clear() {
        inUse = 0
    }
}
