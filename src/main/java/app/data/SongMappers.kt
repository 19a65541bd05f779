/*
 * Converts song and pack objects to and from rows of the songs and song_packs tables. The
 * ContentValues builders key each value by its column name, for insert and update. The read
 * functions fill an existing object from the cursor's current row and return it, so callers write
 * SongPackDbo().readPack(cursor). Column names here must match the schema in SongDatabase. The
 * private cursor helpers look a column up by name on every call.
 */
package app.data

import android.content.ContentValues
import android.database.Cursor
import app.song.SongDbo
import app.song.SongPackDbo

/**
 * The capacity of 6 matches the entries put here. id is left out so AUTOINCREMENT assigns it, and
 * insertPack adds pack_id afterwards.
 */
fun SongDbo.toContentValues(): ContentValues {
    val contentValues = ContentValues(6)
    contentValues.put("image_url", imageUrl)
    contentValues.put("instrument", instrument)
    contentValues.put("likes_count", likesCount)
    contentValues.put("stars_count", starsCount)
    contentValues.put("username", username)
    contentValues.put("track_number", trackNumber)
    return contentValues
}

/**
 * hash is the primary key, so CONFLICT_REPLACE inserts and the "hash = ?" update match on it. The
 * songs list is not part of this row; insertPack writes it to the songs table separately.
 */
fun SongPackDbo.packToContentValues(): ContentValues {
    val contentValues = ContentValues()
    contentValues.put("is_dev_only", isDevOnly)
    contentValues.put("hash", hash)
    contentValues.put("is_new", isNew)
    contentValues.put("url", url)
    contentValues.put("full_url", urlFull)
    contentValues.put("icon_url", iconUrl)
    contentValues.put("is_locked_by_video", isLockedByVideo)
    contentValues.put("is_locked_by_invite", isLockedByInvite)
    contentValues.put("is_free", isFree)
    contentValues.put("is_vip", isVip)
    contentValues.put("complexity", complexity)
    contentValues.put("priority", priority)
    contentValues.put("rating", rating)
    contentValues.put("highscore", highScore)
    contentValues.put("title", title)
    contentValues.put("artist", artist)
    contentValues.put("track_number", trackNumber)
    contentValues.put("hidden", hidden)
    return contentValues
}

/**
 * Overwrites the receiver's fields, including id, from the current row and returns the same
 * object. pack_id is not read back.
 */
fun SongDbo.readSong(cursor: Cursor): SongDbo {
    id = cursor.readInt("id")
    username = cursor.readString("username")
    imageUrl = cursor.readString("image_url")
    instrument = cursor.readString("instrument")
    likesCount = cursor.readInt("likes_count")
    starsCount = cursor.readInt("stars_count")
    trackNumber = cursor.readInt("track_number")
    return this
}

/**
 * songs is set to null because the pack row holds no songs. A loaded pack therefore carries no
 * song list, and insertPack skips songs when the list is null.
 */
fun SongPackDbo.readPack(cursor: Cursor): SongPackDbo {
    hash = cursor.readString("hash")
    isDevOnly = cursor.readBoolean("is_dev_only")
    isNew = cursor.readBoolean("is_new")
    url = cursor.readString("url")
    urlFull = cursor.readString("full_url")
    iconUrl = cursor.readString("icon_url")
    isLockedByVideo = cursor.readBoolean("is_locked_by_video")
    isLockedByInvite = cursor.readBoolean("is_locked_by_invite")
    isFree = cursor.readBoolean("is_free")
    isVip = cursor.readBoolean("is_vip")
    hidden = cursor.readBoolean("hidden")
    complexity = cursor.readString("complexity")
    priority = cursor.readInt("priority")
    rating = cursor.readFloat("rating")
    highScore = cursor.readInt("highscore")
    title = cursor.readString("title")
    artist = cursor.readString("artist")
    trackNumber = cursor.readInt("track_number")
    songs = null
    return this
}

/**
 * Booleans are stored as integers: only 1 reads as true, and 0 or any other integer reads as
 * false.
 */
private fun Cursor.readBoolean(columnName: String) =
    getInt(getColumnIndex(columnName)) == 1

private fun Cursor.readFloat(columnName: String): Float =
    getFloat(getColumnIndex(columnName))

private fun Cursor.readInt(columnName: String): Int =
    getInt(getColumnIndex(columnName))

/**
 * The result is declared non-null, so a NULL value in the column fails here instead of coming back
 * as null.
 */
private fun Cursor.readString(columnName: String): String =
    getString(getColumnIndex(columnName))
