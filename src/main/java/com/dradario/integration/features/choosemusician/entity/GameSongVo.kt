/*
 * Holds one song's identifiers, display text, per-instrument file names and lock flags, and lets
 * it travel between Android components as a Parcelable. writeToParcel writes eight strings and
 * then four booleans as ints, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two must change together. equals, hashCode and toString are written
 * by hand over all twelve properties, so any new property has to be added to each of them too.
 */
package com.dradario.integration.features.choosemusician.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The four instrument file names are var while the rest are val; because they also feed equals and
 * hashCode, reassigning one changes the hash of an instance already held in a HashSet or used as a
 * HashMap key.
 */
class GameSongVo(
        val id: String,
        val title: String,
        val artist: String,
        var drumFileName: String,
        var guitarFileName: String,
        var pianoFileName: String,
        var singerFileName: String,
        val trackFileName: String,
        val isPredefined: Boolean,
        val isLockedByAds: Boolean,
        val isOnlyInFull: Boolean,
        val isLockedByInvite: Boolean
) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, and any nonzero int reads as
     * true, so a flag written as 1 comes back true and one written as 0 comes back false.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(title)
            writeString(artist)
            writeString(drumFileName)
            writeString(guitarFileName)
            writeString(pianoFileName)
            writeString(singerFileName)
            writeString(trackFileName)
            writeInt((if (isPredefined) 1 else 0))
            writeInt((if (isLockedByAds) 1 else 0))
            writeInt((if (isOnlyInFull) 1 else 0))
            writeInt((if (isLockedByInvite) 1 else 0))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameSongVo) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (artist != other.artist) return false
        if (drumFileName != other.drumFileName) return false
        if (guitarFileName != other.guitarFileName) return false
        if (pianoFileName != other.pianoFileName) return false
        if (singerFileName != other.singerFileName) return false
        if (trackFileName != other.trackFileName) return false
        if (isPredefined != other.isPredefined) return false
        if (isLockedByAds != other.isLockedByAds) return false
        if (isOnlyInFull != other.isOnlyInFull) return false
        if (isLockedByInvite != other.isLockedByInvite) return false

        return true
    }

    /**
     * Folds each property into the running value as 31 * result + next, with booleans counting as
     * 1 or 0; instances that equals treats as equal get the same hash because both methods use the
     * same twelve properties.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + artist.hashCode()
        result = 31 * result + drumFileName.hashCode()
        result = 31 * result + guitarFileName.hashCode()
        result = 31 * result + pianoFileName.hashCode()
        result = 31 * result + singerFileName.hashCode()
        result = 31 * result + trackFileName.hashCode()
        result = 31 * result + (if (isPredefined) 1 else 0)
        result = 31 * result + (if (isLockedByAds) 1 else 0)
        result = 31 * result + (if (isOnlyInFull) 1 else 0)
        result = 31 * result + (if (isLockedByInvite) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "GameSongVo(id=$id, title=$title, artist=$artist, drumFileName=$drumFileName, " +
                "guitarFileName=$guitarFileName, pianoFileName=$pianoFileName, " +
                "singerFileName=$singerFileName, trackFileName=$trackFileName, " +
                "isPredefined=$isPredefined, isLockedByAds=$isLockedByAds, " +
                "isOnlyInFull=$isOnlyInFull, isLockedByInvite=$isLockedByInvite)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GameSongVo> = object : Parcelable.Creator<GameSongVo> {
            override fun createFromParcel(source: Parcel): GameSongVo {
                return GameSongVo(source)
            }

            override fun newArray(size: Int): Array<GameSongVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
