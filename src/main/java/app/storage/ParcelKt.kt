/*
 * Writes Booleans to a Parcel as one byte; any byte read back other than 1 means false.
 */
package app.storage

import android.os.Parcel

private const val falseByte: Byte = 0
private const val trueByte: Byte = 1

fun Parcel.writeBoolean(value: Boolean) {
    writeByte(if (value) trueByte else falseByte)
}

fun Parcel.readBoolean(): Boolean = readByte() == trueByte
