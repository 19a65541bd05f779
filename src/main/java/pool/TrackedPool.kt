package pool

import com.badlogic.gdx.utils.Pool

/**
 * A libGDX Pool that remembers the objects it handed out, so they can be listed (obtained) and
 * all given back at once (releaseAll).
 */
abstract class TrackedPool<T>(initialCapacity: Int) : Pool<T>(initialCapacity) {

    private val inUse = ArrayList<T>()

    override fun obtain(): T {
        val item = super.obtain()
        inUse.add(item)
        return item
    }

    override fun free(item: T) {
        inUse.remove(item)
        super.free(item)
    }

    /** The objects handed out and not yet freed. */
    fun obtained(): List<T> = ArrayList(inUse)

    /** Frees every object still handed out. */
    fun releaseAll() {
        for (item in obtained()) {
            free(item)
        }
    }
}
