/*
 * Routes download progress by id through RxJava subjects. start() creates the subject, the body
 * reader pushes updates through addProgress(), observers take the stream from getProgress(), and
 * stop() completes and drops it.
 */
package com.dradario.integration.data.api

import java.util.concurrent.ConcurrentHashMap
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ProgressContainer {

    private val observableMaps = ConcurrentHashMap<String, Subject<NetworkProgress>>()

    /**
     * Throws unless start() ran for this id. Once the byte count reaches the length, the stream
     * completes, but it stays in the map until stop().
     */
    fun addProgress(networkProgress: NetworkProgress) {
        val subject = observableMaps[networkProgress.id]
        if (subject != null) {
            subject.onNext(networkProgress)
            if (networkProgress.done()) {
                subject.onComplete()
            }
        } else {
            throw IllegalStateException("Call start() before the request")
        }
    }

    fun stop(id: String) {
        observableMaps[id]?.onComplete()
        observableMaps.remove(id)
    }

    fun getProgress(id: String): Observable<NetworkProgress>? {
        return observableMaps[id]
    }
    fun start(id: String) {
        // Replaces any earlier subject for the id. A PublishSubject passes only later updates to
        // its subscribers.
        observableMaps[id] = PublishSubject.create()
    }
}
