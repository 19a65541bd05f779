/*
 * Combines a network source, a mapper and two database-style repositories into a cached data
 * layer. loadData fetches a segment within five seconds and converts each item. On success it
 * passes the converted list and segment to the database's removeAll, then reloads everything.
 * Network or conversion failures become an empty list, so the database is read instead. Reads use
 * the optional fallback repository when the primary returns nothing, and fail with "no data
 * available" when neither has data. updateData writes to the database while it reports pending
 * items, otherwise to the fallback.
 */
package repository

import app.mapper.Mapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class Repository<Pojo, Dbo>(
	private val networkRepository: datasource.Repository<Pojo>,
	private val converter: Mapper<Pojo, Dbo>,
	private val databaseRepository: app.data.Repository<Dbo>,
	private val fallbackRepository: app.data.Repository<Dbo>? = null
) {

	/**
	 * Loads the segment from the network, stores it in the database and returns the stored data,
	 * using the fallback repository when nothing is available.
	 */
	fun loadData(segment: String): Single<List<Dbo>> {
		val pojoSingle: Single<List<Pojo>> = networkRepository.fetchSongPacks(segment)
		return pojoSingle
			.timeout(5000, TimeUnit.MILLISECONDS)
			.flatMapObservable {
				Observable.fromIterable(it)
			}
			.map {
				converter.convert(it)
			}
			.toList()
			.doOnError {
				it.printStackTrace()
			}
			.onErrorReturn {
				emptyList()
			}
			.flatMap { list: List<Dbo> ->
				if (list.isEmpty()) {
					return@flatMap databaseRepository.loadAll()
				}

				databaseRepository.removeAll(list, segment).flatMap {
					return@flatMap databaseRepository.loadAll()
				}
			}.flatMap { data: List<Dbo> ->
				if (data.isEmpty() && fallbackRepository != null) {
					return@flatMap fallbackRepository.loadAll()
				} else if (data.isEmpty()) {
					return@flatMap Single.error<List<Dbo>>(Exception("no data available"))
				} else {
					return@flatMap Single.just(data)
				}
			}
	}

	/**
	 * Saves to the database while it has pending items, otherwise to the fallback repository if present.
	 */
	fun updateData(data: Dbo): Completable {
		return databaseRepository.hasPending().flatMapCompletable { hasItem: Boolean ->
			if (hasItem) {
				return@flatMapCompletable databaseRepository.save(data)
			}

			if (fallbackRepository == null) {
				return@flatMapCompletable databaseRepository.save(data)
			}

			fallbackRepository.save(data)
		}
	}

	private fun findWith(find: (app.data.Repository<Dbo>) -> Single<List<Dbo>>): Single<List<Dbo>> {
		return find(databaseRepository)
			.onErrorReturn {
				// A database error counts as an empty result, so the fallback repository still
				// gets a chance.
				emptyList()
			}.flatMap { list ->
				if (list.isEmpty()) {
					if (fallbackRepository != null) {
						return@flatMap find(fallbackRepository)
					}
					return@flatMap Single.error(Exception("no data available"))
				}
				return@flatMap Single.just(list)
			}
	}

	fun findById(id: String): Single<List<Dbo>> {
		return findWith { it.findByQuery(id) }
	}

	fun findByQuery(query: String): Single<List<Dbo>> {
		return findWith { it.findByName(query) }
	}

	fun findAll(): Single<List<Dbo>> {
		return findWith { it.loadAll() }
	}

}
