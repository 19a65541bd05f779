/*
 * Holds one reward's day, premium flag, kind, title, image and mutable claimed state.
 */
package com.dradario.realdrum.features.dailyrewards.view

import android.net.Uri

class RewardItem(val day: Int, val premium: Boolean, val type: RewardType, val title: String, val imageUri: Uri, var claimed: Boolean) {
    enum class RewardType {
        SONG, INSTRUMENT
    }
}
