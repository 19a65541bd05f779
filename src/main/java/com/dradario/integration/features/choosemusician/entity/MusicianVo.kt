/*
 * Carries a musician's name, image URL, like and follower counts, instrument and file number, and
 * passes it between Android components as a Parcelable; equals, hashCode and copy come from the
 * data class.
 */
package com.dradario.integration.features.choosemusician.entity

import android.os.Parcel
import android.os.Parcelable
import instruments.Musician

data class MusicianVo(
        var name: String,
        var imageUrl: String,
        var likes: Int,
        var followers: Int,
        var instrumentType: instruments.Musician.Instrument,
        var fileNumber: Int
) : Parcelable {

    protected constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            Musician.Instrument.values()[parcel.readInt()],
            parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(imageUrl)
        writeInt(likes)
        writeInt(followers)
        writeInt(instrumentType.ordinal)
        writeInt(fileNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicianVo> = object : Parcelable.Creator<MusicianVo> {
            override fun createFromParcel(source: Parcel): MusicianVo = MusicianVo(source)
            override fun newArray(size: Int): Array<MusicianVo?> = arrayOfNulls(size)
        }
    }
}
