/*
 * Top-level Gson model: the packs key maps to a list of SongPack, which stays null when the key is
 * absent.
 */
package app.catalog

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PacksIndex(
    @SerializedName("packs")
    @Expose
    val packs: List<SongPack>? = null
) {
    override fun toString(): String {
        return ("PacksIndexPOJO(packs=" + this.packs + ")")
    }
}
