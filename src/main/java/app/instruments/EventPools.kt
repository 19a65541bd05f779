/*
 * A process-wide registry of object pools for PooledEvent subclasses, keyed by concrete class.
 * Callers get an event from the pool for its type and hand it back through release. createPool
 * builds a pool but does not register it, so the caller must put it into eventPools first.
 */
package app.instruments

import pooling.ObjectPool

class EventPools {
  companion object {
    val eventPools = HashMap<Class<out PooledEvent>, ObjectPool<PooledEvent>>()

    /**
     * Throws IllegalArgumentException for a class that has no entry in eventPools.
     */
    fun <T : PooledEvent> getPool(type: Class<out T>): ObjectPool<PooledEvent> {
      val objectPool = eventPools[type]
      return objectPool
        ?: throw IllegalArgumentException("Event type $type is not registered")
    }

    fun clearAll() {
      for (pool in eventPools.values) {
        pool.prefill()
        pool.clear()
      }
    }

    /**
     * The lookup uses the event's runtime class, so the event goes back to the pool registered for
     * exactly that class.
     */
    fun release(event: PooledEvent) {
      getPool(event.javaClass).free(event)
    }


    fun createPool(clazz: Class<out PooledEvent>): ObjectPool<PooledEvent> {
      return TypedEventPool(clazz)
    }

    private class TypedEventPool(private val clazz: Class<out PooledEvent>) :
      ObjectPool<PooledEvent>() {
      override fun newObject(): PooledEvent {
        // Built by reflection, so every pooled class needs an accessible no-argument constructor.
        return clazz.newInstance()
      }

      override fun clear() {
        super.clear()
        pooledObjects().clear()
      }
    }
  }
}
