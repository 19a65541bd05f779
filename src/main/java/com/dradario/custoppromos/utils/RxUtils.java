/*
 * A non-instantiable holder for an Rx helper that lets a source push into a shared subject while
 * its completion is swallowed. The subject therefore stays open for other sources that feed it.
 */
package com.dradario.custoppromos.utils;

import rx.Observer;
import rx.g.c;

public class RxUtils {

    private RxUtils() {

    }

    // Forwards values and errors to the subject but never completes it
    public static <T> Observer<T> withoutCompletion(final c<T, T> subject) {
        return new Observer<T>() {

            @Override
            public final void onCompleted() {

            }

            @Override
            public final void onError(Throwable e) {
                subject.onError(e);
            }

            @Override
            public final void onNext(T t) {
                subject.onNext(t);
            }
        };
    }
}
