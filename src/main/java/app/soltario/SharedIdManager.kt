/*
 * Holds one shared id per process. init must run before getId, which returns the cached id or
 * otherwise resolves one, saves it locally and caches it. Both init and getId run under the object
 * lock.
 */
package app.soltario

import android.app.Application
import java.util.concurrent.Executors

object SharedIdManager {

    private var application: Application? = null

    private lateinit var localStorage: SharedIdStorage
    private lateinit var remoteStorages: RemoteIdReader
    private lateinit var idFactory: SharedIdFactory
    private var cachedId: SharedId? = null

    private val executor = Executors.newCachedThreadPool()

    /**
     * Only the first call takes effect, and later calls with another Application are ignored.
     */
    fun init(application: Application) = synchronized(this) {
        if (this.application == null) {
            this.application = application
            this.localStorage = SharedIdStorage(application)
            this.remoteStorages = RemoteIdReader(application)
            this.idFactory = SharedIdFactory()
        }
    }

    fun getId(): String = synchronized(this) {
        cachedId?.let {
            return it.uuid
        }

        // The oldest id published by installed apps wins; a new one is created only if none exists
        val ids = remoteStorages.collectRemoteIds()
        val oldestId: SharedId? = ids.minByOrNull { id -> id.timeCreatedInMillis }

        val id = oldestId ?: idFactory.create()
        localStorage.save(id)
        cachedId = id
        return id.uuid
    }

    /**
     * Runs getId on a pooled thread, so the callback fires off the caller's thread.
     */
    fun getIdAsync(onIdReceived: (String) -> Unit) {
        executor.execute {
            val id = getId()
            onIdReceived(id)
        }
    }

    fun getStorage(): SharedIdStorage {
        return localStorage
    }

}
