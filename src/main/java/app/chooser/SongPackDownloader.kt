/*
 * Ensures every song pack from the repository is on disk, downloading and unzipping any that are
 * missing. checkPackAndTrack inspects the filesystem, and downloadPackIfNeeded skips packs that
 * are already present or already registered in progressContainer. A download keeps its URL
 * registered until it ends, and writePack unzips into a temporary folder before moving the result
 * into the pack's hash-named folder.
 */
package app.chooser

import app.storage.extractZip
import com.dradario.integration.data.api.ProgressContainer
import com.dradario.integration.data.api.SongPacksApiService
import instruments.SongPack
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileFilter
import okhttp3.ResponseBody
import datasource.SongPackRepository

class SongPackDownloader(
        private val songPacksApiService: SongPacksApiService,
        private val songPackRepository: SongPackRepository,
        private val progressContainer: ProgressContainer,
        private val externalFolder: String
) {
    fun startDownload(): Completable {
        return songPackRepository
            .getSongPacks()
            .flattenAsObservable { it }
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { songPack ->
                checkPackAndTrack(songPack).flatMapCompletable { packExists -> downloadPackIfNeeded(songPack, packExists) }
            }
    }

    private fun hasGameTrack(songPack: SongPack): Boolean {
        val temp = File(resolvePackDirectory(songPack.hash))
        // Only immediate subfolders are searched, for a non-empty file named after the track
        // number; for example, trackNumber 7 needs 7.mid.
        val gameTrackName = "${songPack.gameSong.trackNumber}.mid"
        val packSubfolders = temp.listFiles(FileFilter(File::isDirectory))
        return if (packSubfolders != null && packSubfolders.isNotEmpty()) {
            packSubfolders.any { subFolder ->
                subFolder.listFiles().any { it.name == gameTrackName && it.length() > 0 }
            }
        } else {
            false
        }
    }

    private fun checkPackAndTrack(songPack: SongPack): Observable<Boolean> {
        val packDirectory = File(resolvePackDirectory(songPack.hash))
        val packExists = packDirectory.exists()
        val trackExists = hasGameTrack(songPack)
        // Both checks run when this method is called, not at subscription.
        return Observable.just(packExists && trackExists)
    }

    private fun resolvePackDirectory(hash: String) = "$externalFolder/$PACKS_FOLDER/$hash"

    private fun tempDirectory() = "$externalFolder/$PACKS_FOLDER/$TEMP_FOLDER"

    private fun downloadPackIfNeeded(songPack: SongPack, packExists: Boolean): Completable {
        val packUrl = songPack.urlFull
        // A non-null progress means this URL is already downloading, so no second download starts.
        return if (!packExists && progressContainer.getProgress(packUrl) == null) {
            downloadPack(songPack)
        } else {
            Completable.complete()
        }
    }

    private fun downloadPack(songPack: SongPack): Completable {
        val packPrefix = songPack.urlFull
        progressContainer.start(packPrefix)
        return songPacksApiService
                .getPack(packPrefix)
                .doOnDispose { progressContainer.stop(packPrefix) }
                .doOnError { e -> e.printStackTrace() }
                .flatMapCompletable { response ->
                    Completable.create { emitter -> writePack(songPack, response, emitter) }
                }
                .doOnTerminate { progressContainer.stop(packPrefix) }
    }

    private fun writePack(songPack: SongPack, response: ResponseBody, emitter: CompletableEmitter) {
        val tempPath = "${tempDirectory()}/${songPack.hash}"
        val packPath = resolvePackDirectory(songPack.hash)
        try {
            extractZip(response.byteStream(), tempPath)
            val temp = File(tempPath)
            val target = File(packPath)
            // The old folder is removed first because File.renameTo can fail when the target
            // exists; a failed rename makes check throw into the catch.
            target.deleteRecursively()
            check(temp.renameTo(target)) { "Could not move pack to $packPath" }
            emitter.onComplete()
        } catch (e: Exception) {
            // The catch also deletes the pack folder, so a partly written pack is not later taken
            // as complete.
            val pack = File(packPath)
            pack.deleteRecursively()
            emitter.onError(e)
        } finally {
            val temp = File(tempPath)
            temp.deleteRecursively()
        }
    }

    companion object {
        private const val PACKS_FOLDER = ".packs"
        private const val TEMP_FOLDER = "temp"
    }
}
