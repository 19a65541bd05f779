/*
 * Carries a custom dialog class and a fullscreen flag through a Parcel: writeToParcel stores the
 * class as a Serializable and then the flag, and ParcelCreator, exposed as CREATOR, reads them
 * back in that same order.
 */
package com.dradario.gdpr.android.controller

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CustomDialogParams(
    val customDialogClass: Class<Any>,
    val customDialogFullscreen: Boolean = true
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(customDialogClass)
        // The flag is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (customDialogFullscreen) 1 else 0)
    }

    @Suppress("UNCHECKED_CAST")
    class ParcelCreator : Parcelable.Creator<CustomDialogParams> {
        override fun createFromParcel(parcel: Parcel): CustomDialogParams {
            return CustomDialogParams(
                parcel.readSerializable() as Class<Any>,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<out CustomDialogParams?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomDialogParams> = ParcelCreator()
    }
}
