package repository

import java.util.concurrent.TimeUnit
import qn.b_2
import qn.o_2
import qn.w_2

class Repository<Pojo, Dbo>(
	private val networkRepository: network.Repository<Pojo>,
	private val converter: mapper.Mapper<Pojo, Dbo>,
	private val databaseRepository: database.Repository<Dbo>,
	private val fallbackRepository: database.Repository<Dbo>? = null
) {

	/**
	 * Loads the segment from the network, stores it in the database and returns the stored data,
	 * using the fallback repository when nothing is available.
	 */
	fun loadData(segment: String): w_2<List<Dbo>> {
		val pojoSingle: w_2<List<Pojo>> = networkRepository.load(segment)
		return pojoSingle
			.H(5000, TimeUnit.MILLISECONDS)
			.u {
				o_2.S(it)
			}
			.Z {
				converter.convert(it)
			}
			.y0()
			.m {
				it.printStackTrace()
			}
			.A {
				emptyList()
			}
			.r { list: List<Dbo> ->
				if (list.isEmpty()) {
					return@r databaseRepository.loadAll()
				}

				databaseRepository.removeAll(list, segment).r {
					return@r databaseRepository.loadAll()
				}
			}.r { data: List<Dbo> ->
				if (data.isEmpty() && fallbackRepository != null) {
					return@r fallbackRepository.loadAll()
				} else if (data.isEmpty()) {
					// Without a fallback, no data becomes an error rather than an empty list.
					return@r w_2.o<List<Dbo>>(Exception("no data available"))
				} else {
					return@r w_2.x(data)
				}
			}
	}

	/**
	 * Saves to the database while it has pending items, otherwise to the fallback repository if present.
	 */
	fun updateData(data: Dbo): b_2 {
		return databaseRepository.hasPending().s { hasItem: Boolean ->
			if (hasItem) {
				return@s databaseRepository.save(data)
			}

			if (fallbackRepository == null) {
				return@s databaseRepository.save(data)
			}

			fallbackRepository.save(data)
		}
	}

	/**
	 * Shared lookup: queries the main database, treats empty as missing, then retries the same
	 * query on the fallback.
	 */
	private fun findWith(find: (database.Repository<Dbo>) -> w_2<List<Dbo>>): w_2<List<Dbo>> {
		return find(databaseRepository)
			.A {
				emptyList()
			}.r { list ->
				if (list.isEmpty()) {
					if (fallbackRepository != null) {
						// The fallback result is returned unchecked, so it may be empty.
						return@r find(fallbackRepository)
					}
					return@r w_2.o(Exception("no data available"))
				}
				return@r w_2.x(list)
			}
	}

	fun findById(id: String): w_2<List<Dbo>> {
		return findWith { it.findByQuery(id) }
	}

	fun findByQuery(query: String): w_2<List<Dbo>> {
		return findWith { it.findByName(query) }
	}

	fun findAll(): w_2<List<Dbo>> {
		return findWith { it.loadAll() }
	}

}
