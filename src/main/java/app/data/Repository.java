/*
 * Generic asynchronous storage contract for records of one type, returning RxJava Completable or
 * Single results for saving, loading, removing and searching.
 */
package app.data;

import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface Repository<Dbo> {
    Completable save(Dbo dbo);

    Single<List<Dbo>> loadAll();

    Single<Boolean> removeAll(Collection<? extends Dbo> list, String arg);

    Single<List<Dbo>> findByName(String query);

    Single<List<Dbo>> findByQuery(String query);

    Single<Boolean> hasPending();


}
