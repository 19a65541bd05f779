/*
 * Callback-style asynchronous request for a URL and instrument that reports either a result of
 * type A or a Throwable.
 */
package app.storage;

import instruments.Musician;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AsyncRequest<A> {
    void request(String urlString,
                 Musician.Instrument instrument,
                 Function1<? super A, Unit> onSuccess,
                 Function1<? super Throwable, Unit> onError);
}
