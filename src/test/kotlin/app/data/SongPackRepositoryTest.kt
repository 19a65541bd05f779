/*
 * Exercises SongPackRepository.removeAll as a sync between the stored packs and a fetched list for
 * a segment. SongDatabase is wrapped by SqlBrite, and its error callback appends to errors instead
 * of throwing. SongRepository reads back the songs the sync wrote, and stored() reduces each pack
 * to hash, title and priority for comparison.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import app.song.SongDbo
import app.song.SongPackDbo
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SongPackRepositoryTest {

    private val errors = mutableListOf<Throwable>()
    /**
     * Schedulers.trampoline runs each query on the calling thread, so blockingGet returns only
     * after the write is finished.
     */
    private val database = SqlBrite.Builder().build()
        .wrapDatabaseHelper(SongDatabase(ApplicationProvider.getApplicationContext()), Schedulers.trampoline())
    private val packs = SongPackRepository(database) { errors += it }
    private val songs = SongRepository(database)

    /**
     * Each song number becomes a SongDbo with username "u" plus the number and that track number;
     * the title defaults to the hash.
     */
    private fun pack(hash: String, title: String = hash, vararg songNumbers: Int) =
        SongPackDbo(hash = hash, title = title, songs = songNumbers.map { SongDbo(username = "u$it", trackNumber = it) })

    /**
     * Sorting by hash makes the comparisons independent of the order the database returns rows in.
     */
    private fun stored() = packs.loadAll().blockingGet().sortedBy { it.hash }.map { Triple(it.hash, it.title, it.priority) }

    @Test
    fun syncInsertsNewPacksDropsMissingOnesAndReranksKeptOnes() {
        assertTrue(packs.removeAll(listOf(pack("A", "Rock", 1, 2), pack("B", "Pop", 3)), "rock").blockingGet())
        // With a segment, ranks run opposite to list order. A, first of two, gets 2 and B gets 1;
        // in the next sync C, first, gets 2 and A gets 1.
        assertEquals(listOf(Triple("A", "Rock", 2), Triple("B", "Pop", 1)), stored())
        assertEquals(listOf(1, 2), songs.findByQuery("A").blockingGet().map { it.trackNumber }.sorted())

        packs.removeAll(listOf(pack("C", "Jazz"), pack("A", "Rock 2")), "rock").blockingGet()
        // A keeps its stored fields and takes only the new rank; B and its songs are gone.
        assertEquals(listOf(Triple("A", "Rock", 1), Triple("C", "Jazz", 2)), stored())
        assertEquals(emptyList<SongDbo>(), songs.findByQuery("B").blockingGet())

        // An empty fetched list still reports success and leaves A and C stored, so an empty
        // response does not clear the table.
        assertTrue(packs.removeAll(emptyList(), "rock").blockingGet())
        assertEquals(listOf("A", "C"), stored().map { it.first })
        assertTrue(errors.isEmpty())
    }

    @Test
    fun withoutSegmentPrioritiesStayAndDuplicatedHashesAreReported() {
        // Both packs share hash D and the segment is empty. The later one, "Two", is stored with
        // its own priority 4. One error names both titles, and hasPending is true afterwards.
        val first = pack("D", "One").apply { priority = 9 }
        val second = pack("D", "Two").apply { priority = 4 }
        packs.removeAll(listOf(first, second), "").blockingGet()

        assertEquals(listOf(Triple("D", "Two", 4)), stored())
        assertEquals("Duplicated hashes for: One; Two;  hash: D", errors.single().message)
        assertTrue(packs.hasPending().blockingGet())
    }
}
